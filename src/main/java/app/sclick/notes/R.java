package app.sclick.notes;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int accent = 2130837504;
    public static int accent2 = 2130837505;
    public static int bg = 2130837508;
    public static int surface2 = 2130837513;
    public static int surface3 = 2130837514;
    public static int text = 2130837515;
    public static int text2 = 2130837516;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 2130968583;
    public static int ic_launcher_foreground = 2130968584;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131230720;
    public static int ic_launcher_round = 2131230721;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131296257;
  }

  public static final class style {
    private style() {}

    public static int Theme_Sclick = 2131361800;
  }
}
