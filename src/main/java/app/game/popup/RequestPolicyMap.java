package app.game.popup;

// Case number of each LaunchPolicy, indexed by its ordinal
public final class RequestPolicyMap {
  /**
   * Entries stay 0 for any constant not listed below; assigned cases start at 1.
   */
  public static final int[] POLICY_CASES = new int[LaunchPolicy.values().length];

  static {
    POLICY_CASES[LaunchPolicy.ABANDON.ordinal()] = 1;
    POLICY_CASES[LaunchPolicy.QUEUE.ordinal()] = 2;
    POLICY_CASES[LaunchPolicy.REPLACE.ordinal()] = 3;
    POLICY_CASES[LaunchPolicy.EXCLUSIVE.ordinal()] = 4;
  }
}
