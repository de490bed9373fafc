/*
 * Derives a points value from a package name by summing the bytes of the dot-free name, then
 * summing digits until the total is at most 10.
 */
package ad.offer;

public final class PointsCalculator
{
  public static int getPointsForPackage(String packageName)
  {
    String stripped = packageName.replaceAll("\\.", "");
    byte[] bytes = stripped.getBytes();
    int i = 0;
    for (int j = 0; j < bytes.length; j++)
      i += bytes[j];
    // 反复求各位数字之和，直到结果不大于10
    while (i > 10)
    {
      String digits = String.valueOf(i);
      i = 0;
      for (int l = 0; l < digits.length(); l++)
        i += Integer.parseInt(digits.substring(l, l + 1));
    }
    // The result is always one of 30, 35, 40, 45 or 50. For example, a.b gives 97+98=195, then 15,
    // then 6, and 6%5*5+30=35.
    return i % 5 * 5 + 30;
  }
}
