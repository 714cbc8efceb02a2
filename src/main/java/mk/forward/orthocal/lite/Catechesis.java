/*
 * Shows a fixed list of seven catechesis topic titles and opens the entry screen for the tapped
 * one. onCreate fills lista, binds it through an ArrayAdapter to the ListView, and the click
 * listener passes the tapped row's text to showCatechesis. showCatechesis sends that title as the
 * "group" extra to CatechesisEntry, which compares it, ignoring case, against its own copies of
 * these titles.
 */
package mk.forward.orthocal.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Catechesis extends Activity {

	public ArrayList<String> lista = new ArrayList<String>();

	private ArrayAdapter<String> adapter;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catechesis);

		lista.add("Символот на верата");
		lista.add("Десетте Божји заповеди");
		lista.add("Блаженствата");
		lista.add("Кога не се дозволува венчание");
		lista.add("Како правилно да го изобразуваме крстниот знак");
		lista.add("Помени за упокоените");
		lista.add("Кога не се прават длабоки поклони - метании");

		lv = (ListView) findViewById(R.id.lv);

		adapter = new ArrayAdapter<String>(this, R.layout.catechesis_list_item,
				lista);

		lv.setAdapter(adapter);
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Get the item that was clicked
				TextView tv = (TextView) view;
				// Each row is the TextView inflated from catechesis_list_item, so its text is the
				// topic title itself.
				String group = tv.getText().toString();

				showCatechesis(position, group);
			}
		});
	}

	/**
	 * Only the title goes into the intent, so the entry screen picks its content by text rather
	 * than by list position.
	 */
	public void showCatechesis(int position, String group) {
		Intent i = new Intent();
		i.setClass(Catechesis.this, CatechesisEntry.class);
		i.putExtra("group", group);
		startActivity(i);
	}
}
