/*
 * Builds a three-tab screen hosting the day, month and agenda activities, and restyles the tab
 * labels whenever the selection changes. Each tab launches its activity with
 * FLAG_ACTIVITY_CLEAR_TOP. An "agenda" extra in the launching intent opens the third tab;
 * otherwise the first tab opens. setTabColor resets every tab to the plain style and then
 * highlights the current one, so it has to rerun on each tab change.
 */
package mk.forward.orthocal.lite;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class MyCalendarTabs extends TabActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.mycalendar_tabhost);
	    Resources res = getResources(); // Resource object to get Drawables
	    TabHost tabHost = getTabHost();  // The activity TabHost

	    Intent intent;  // Reusable Intent for each tab
	    TabHost.TabSpec spec; // Resusable TabSpec for each tab

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, CalendarEntry.class);
	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("day").setIndicator("\u0414\u0435\u043d", res.getDrawable(android.R.drawable.ic_menu_today)).setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    tabHost.addTab(spec);
	    
	    intent = new Intent().setClass(this, ShowCalendar.class);
	    spec = tabHost.newTabSpec("month").setIndicator("\u041c\u0435\u0441\u0435\u0446", res.getDrawable(android.R.drawable.ic_menu_month)).setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    tabHost.addTab(spec);

	    // Do the same for the other tabs
	    intent = new Intent().setClass(this, Agenda.class);
	    spec = tabHost.newTabSpec("agenda").setIndicator("\u0410\u0433\u0435\u043d\u0434\u0430", res.getDrawable(android.R.drawable.ic_menu_agenda)).setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    tabHost.addTab(spec);
	    
	    // Index 2 is the agenda tab because tabs are indexed in the order they were added.
	    if (getIntent().hasExtra("agenda")) tabHost.setCurrentTab(2);
	    else tabHost.setCurrentTab(0);
	    
	    
	    // Applied once for the initial tab, then again from the listener on every change.
	    setTabColor(tabHost);
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        public void onTabChanged(String tabId) {
	            setTabColor(tabHost);
	        }
	    });
	   
	}
	
	public static void setTabColor(TabHost tabhost) {
		// Every tab gets dark grey 13sp text and a transparent background, which clears the
		// previous highlight.
		for(int i=0;i<tabhost.getTabWidget().getChildCount();i++)
        {
            // Looks up the platform title view inside each indicator; the cast assumes the default
            // indicator layout.
            TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
            tv.setTextColor(Color.parseColor("#202020"));
            tv.setTextSize(13);
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
        // The current tab then gets the tab_icon background and light 14sp text.
        TextView tv=(TextView) tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).findViewById(android.R.id.title);
        tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundResource(R.drawable.tab_icon);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#FAFAFA")); 
	}
	
	/**
	 * Supplies one existing view as tab content, returning the same instance for any tag.
	 */
	class PreExistingViewFactory implements TabHost.TabContentFactory {
		private final View preExisting;

		protected PreExistingViewFactory(View view) {
		    preExisting = view;
		}

		public View createTabContent(String tag) {
		    return preExisting;
		}
	}
}
