/*
 * Holds twenty-one string resource IDs as non-final public static int fields, named stringId1 to
 * stringId21.
 */
package app.resid;

public abstract class StringIds {
  
  /**
   * These fields are not final, so an assignment anywhere at run time changes what every reader
   * sees.
   */
  public static int stringId1 = 2131886301;
  public static int stringId2 = 2131886302;
  public static int stringId3 = 2131886303;
  public static int stringId4 = 2131886306;
  public static int stringId5 = 2131886307;
  public static int stringId6 = 2131886308;
  public static int stringId7 = 2131886310;
  public static int stringId8 = 2131886311;
  public static int stringId9 = 2131886312;
  public static int stringId10 = 2131886313;
  public static int stringId11 = 2131886314;
  public static int stringId12 = 2131886315;
  public static int stringId13 = 2131886316;
  public static int stringId14 = 2131886370;
  public static int stringId15 = 2131886371;
  public static int stringId16 = 2131886372;
  public static int stringId17 = 2131886373;
  public static int stringId18 = 2131886374;
  public static int stringId19 = 2131886375;
  public static int stringId20 = 2131886376;
  public static int stringId21 = 2131886396;
}
