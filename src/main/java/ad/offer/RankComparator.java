/*
 * Orders AdItem objects by ascending file size, smaller downloads first.
 */
package ad.offer;

import java.util.Comparator;

final class RankComparator implements Comparator
{
	@Override
	public final int compare(Object first, Object second)
	{
		AdItem adItem1 = (AdItem) first;
		AdItem adItem2 = (AdItem) second;

		return adItem1.getFileSize() - adItem2.getFileSize();
	}
}
