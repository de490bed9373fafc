/*
 * Orders AdItem objects by ascending file size by subtracting the second size from the first.
 */
package ad.offer;

import java.util.Comparator;

final class AlternateRankComparator implements Comparator
{
	@Override
	public final int compare(Object first, Object second)
	{
		AdItem offerItem1 = (AdItem) first;
		AdItem offerItem2 = (AdItem) second;
		
		return offerItem1.getFileSize() - offerItem2.getFileSize();
	}
}
