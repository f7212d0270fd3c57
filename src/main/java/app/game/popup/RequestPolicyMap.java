package app.game.popup;

// Case number of each RequestPolicy, indexed by its ordinal
public final class RequestPolicyMap {
  /**
   * Entries stay 0 for any constant not listed below; assigned cases start at 1.
   */
  public static final int[] POLICY_CASES = new int[RequestPolicy.values().length];

  static {
    POLICY_CASES[RequestPolicy.ABANDON.ordinal()] = 1;
    POLICY_CASES[RequestPolicy.QUEUE.ordinal()] = 2;
    POLICY_CASES[RequestPolicy.REPLACE.ordinal()] = 3;
    POLICY_CASES[RequestPolicy.EXCLUSIVE.ordinal()] = 4;
  }
}
