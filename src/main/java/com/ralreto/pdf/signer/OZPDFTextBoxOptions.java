/*
 * Collects the text boxes for one page, each built from its text, placement and an option string
 * of key=value pairs separated by "|".
 */
package com.ralreto.pdf.signer;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class OZPDFTextBoxOptions
{
    public int pageIndex;
    private ArrayList items = new ArrayList();

    public OZPDFTextBoxOptions(int pageIndex)
    {
        this.pageIndex	= pageIndex;
    }
    
    /**
     * Null or empty text or options add nothing. Keys are matched ignoring case, unknown keys are
     * skipped, and a later duplicate overwrites an earlier one. For "color=red|size=12" the item
     * gets colour "red" and size 12; "size=abc" or a bare "size" gives size 0. In "a=b=c" only "a"
     * and "b" are used.
     */
    public void addTextBox(String text, String opt, int x, int y, int width, int height) {
    	
    	if (text == null || opt == null)
    		return;
    	
    	if(text.isEmpty() || opt.isEmpty())
    		return;
    	
        StringTokenizer stokens = new StringTokenizer(opt, "|");
        
        // An option string of only separators, such as "||", yields no tokens and adds no item.
        if (stokens.countTokens() == 0)
        	return;
        
        OZPDFTextBoxItem item = new OZPDFTextBoxItem();
        
		item.text = text;
        item.posX = x;
        item.posY = y;
        item.width = width;
        item.height = height;
        
        int ndx = 0;
        while(stokens.hasMoreTokens())
        {
            StringTokenizer token2 = new StringTokenizer(stokens.nextToken(), "=");
            String key = null;
            String value = null;

            if (token2.hasMoreTokens())
                key	= token2.nextToken();

            if (token2.hasMoreTokens())
                value = token2.nextToken();
            
            if ("color".equalsIgnoreCase(key))
            {
                item.fontColor = value;
            }
            else if("size".equalsIgnoreCase(key))
            {
            	int size = 0;
            	
        		try
        		{
        			if (value != null) {
        				size = Integer.valueOf(value).intValue();
        			}
        		}
        		catch(Exception e)
        		{
        		}

                item.fontSize =  size;
            }

            ndx++;
        }

        items.add(item);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getItems()
    {
        return items;
    }
}
