package app.screens;

/**
 * Raw resource ids as plain public ints. Nothing here is final, so an assignment anywhere changes
 * the id that every later lookup uses. Each value must equal the id in the packaged resources, or
 * a lookup fails or resolves to another resource. Field order carries no meaning.
 */
public abstract class ViewIds {
    public static int drawable_7f0800d1 = 2131230929;
    public static int drawable_7f0800d2 = 2131230930;
    public static int drawable_7f0800d3 = 2131230931;
    public static int drawable_7f0800d4 = 2131230932;
    public static int drawable_7f0800d5 = 2131230933;
    public static int drawable_7f0800d6 = 2131230934;
    public static int drawable_7f0800d7 = 2131230935;
    public static int drawable_7f0800d8 = 2131230936;
    public static int drawable_7f0800d9 = 2131230937;
    public static int drawable_7f0800e2 = 2131230946;
    public static int drawable_7f0800e3 = 2131230947;
    public static int drawable_7f0800e4 = 2131230948;
    public static int drawable_7f0800e5 = 2131230949;
    public static int drawable_7f0800e6 = 2131230950;
    public static int drawable_7f0800e7 = 2131230951;
    public static int drawable_7f0800e8 = 2131230952;
    public static int drawable_7f0800e9 = 2131230953;
    public static int drawable_7f0800eb = 2131230955;
    public static int drawable_7f080135 = 2131231029;
    public static int drawable_7f08009b = 2131230875;
    public static int drawable_7f08009c = 2131230876;
    public static int drawable_7f0800a2 = 2131230882;
    public static int drawable_7f0800a3 = 2131230883;
    public static int drawable_7f0800a4 = 2131230884;
    public static int drawable_7f0800a5 = 2131230885;
    public static int drawable_7f0800a6 = 2131230886;
    public static int drawable_7f0800a7 = 2131230887;
    public static int drawable_7f0800af = 2131230895;
    public static int drawable_7f0800b0 = 2131230896;
    public static int drawable_7f0800b1 = 2131230897;
    public static int drawable_7f0800b2 = 2131230898;
    public static int drawable_7f0800b3 = 2131230899;
    public static int drawable_7f0800b4 = 2131230900;
    public static int drawable_7f0800b5 = 2131230901;
    public static int drawable_7f0800b6 = 2131230902;
    public static int drawable_7f0800b8 = 2131230904;
    public static int drawable_7f0800c7 = 2131230919;
    public static int drawable_7f0800c8 = 2131230920;
    public static int drawable_7f0800c9 = 2131230921;
    public static int drawable_7f0800ca = 2131230922;
    public static int drawable_7f0800cb = 2131230923;
    public static int drawable_7f0800cc = 2131230924;
    public static int drawable_7f0800cd = 2131230925;
    public static int drawable_7f0800ce = 2131230926;
    public static int drawable_7f0800d0 = 2131230928;
}
