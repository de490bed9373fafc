package ad.offer;

public abstract interface MWNotifier
{
  public abstract void getAdPointsFailed(String message);

  public abstract void getAdPointsSuccess(int points);

  public abstract void spendAdPointsFailed(String message);

  public abstract void spendAdPointsSuccess(int spentPoints, int totalPoints);
}
