/*
 * Callbacks through which Connect reports the point total and the outcome of spending points.
 */
package ad.offer;

public interface MWNotifier
{
  void getAdPointsFailed(String message);

  void getAdPointsSuccess(int points);

  void spendAdPointsFailed(String message);

  void spendAdPointsSuccess(int spentPoints, int totalPoints);
}
