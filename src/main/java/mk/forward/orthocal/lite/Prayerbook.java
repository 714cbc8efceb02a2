/*
 * Lists the prayer groups and opens Prayer for the one tapped, passing the row's displayed title
 * as the "group" extra. These titles must match those Prayer compares against, or that screen
 * stays empty.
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

public class Prayerbook extends Activity{

	private ListView lv;
	public ArrayList<String> lista = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prayerbook);
		
		// Insertion order is the on-screen order, and each string doubles as the key sent to
		// Prayer.
		lista.add("УТРИНСКИ МОЛИТВИ");
		lista.add("ВЕЧЕРНИ МОЛИТВИ");
		lista.add("ДНЕВНИ МОЛИТВИ");
		lista.add("МОЛИТВИ ПРЕД СВЕТА ПРИЧЕСТ");
		lista.add("МОЛИТВИ ПО СВЕТА ПРИЧЕСТ");

		lv = (ListView)findViewById(R.id.lv);
		adapter = new ArrayAdapter<String>(this, R.layout.prayerbook_list_item, lista);
		lv.setAdapter(adapter);
		// Typed filtering shifts positions, so the click handler sends the row text instead of
		// using position.
		lv.setTextFilterEnabled(true);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // Assumes each row view is a TextView, as this ArrayAdapter constructor already
		        // requires.
		        String group = ((TextView) view).getText().toString();
		        showPrayers(position, group);
			}	
		});
	}
	
	/**
	 * position is ignored; only group reaches Prayer.
	 */
	public void showPrayers(int position, String group){
		Intent i = new Intent();
    	i.setClass(this, Prayer.class);
    	i.putExtra("group", group);
		startActivity(i);
	}	
}
