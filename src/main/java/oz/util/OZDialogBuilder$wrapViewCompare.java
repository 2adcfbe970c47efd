/*
 * Raw Comparator over wrapView entries; the untyped compare casts both arguments and delegates to
 * the typed overload, so any other element type throws ClassCastException.
 */
package oz.util;

import java.util.Comparator;

/**
 * Orders added views by priority: smaller priorities first, priority 0 last.
 */
public class OZDialogBuilder$wrapViewCompare implements Comparator
{

	final OZDialogBuilder dialogBuilder;
	
	public OZDialogBuilder$wrapViewCompare(OZDialogBuilder builder) {
        dialogBuilder = builder;
	}
	
	public int compare(Object o1, Object o2) {
		return compare((OZDialogBuilder.wrapView)o1, (OZDialogBuilder.wrapView)o2);
	}
	
    public int compare(OZDialogBuilder.wrapView v1, OZDialogBuilder.wrapView v2)
    {
        int i = 0;
        
        if(v1.priority == v2.priority)
        	i = 0;
        else
        	if(v1.priority != 0)
            {
                if(v2.priority == 0)
                    i = -1;
                else
                if(v1.priority < v2.priority)
                    i = -1;
                else
                    i = 1;
            } else
            {
                i = 1;
            }
        return i;
    }
}
