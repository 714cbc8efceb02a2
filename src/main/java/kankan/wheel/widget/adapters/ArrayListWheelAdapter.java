package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayListWheelAdapter<T> extends AbstractWheelTextAdapter {
    
	// items
    private ArrayList<T> items;
  
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayListWheelAdapter(Context context, ArrayList<T> items) {
        super(context);
        // The list is kept by reference, so later changes to it show up in getItemsCount and
        // getItemText.
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // An index outside the list gives null instead of throwing. A null element inside the
        // range throws at toString.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
