/*
 * Orders LicenseProperty objects by case-sensitive name, and any pair that isn't two
 * LicenseProperty values compares as equal.
 */
package oz.system2;

import java.util.Comparator;

public class PropertyComparator  implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      int retValue = 0;
      if (((o1 instanceof LicenseProperty)) && ((o2 instanceof LicenseProperty))) 
      {
        LicenseProperty p1 = (LicenseProperty)o1;
        LicenseProperty p2 = (LicenseProperty)o2;
        retValue = p1.getName().compareTo(p2.getName());
      }
      
      return retValue;
      
    }
}
