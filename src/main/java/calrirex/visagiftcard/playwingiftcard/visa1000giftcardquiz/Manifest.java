/*
 * Holds the full name of a custom C2D_MESSAGE permission as a compile-time string constant.
 */
package calrirex.visagiftcard.playwingiftcard.visa1000giftcardquiz;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "calrirex.visagiftcard.playwingiftcard.visa1000giftcardquiz.MainActivity.permission.C2D_MESSAGE";
  }
}
