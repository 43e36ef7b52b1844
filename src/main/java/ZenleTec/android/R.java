package ZenleTec.android;

public final class R {
  private R() {}

  public static final class mipmap {
    private mipmap() {}

    public static int icon = 2131558400;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755036;
  }
}
