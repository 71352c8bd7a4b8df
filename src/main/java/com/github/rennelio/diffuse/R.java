package com.github.rennelio.diffuse;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int diffuse_color = 0x7f03012d;

    public static final int diffuse_count = 0x7f03012e;

    public static final int diffuse_delay = 0x7f03012f;

    public static final int diffuse_end_alpha = 0x7f030130;

    public static final int diffuse_every_step = 0x7f030131;

    public static final int diffuse_every_time = 0x7f030132;

    public static final int diffuse_start_alpha = 0x7f030133;

    public static final int diffuse_width = 0x7f030134;

    private attr() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f100029;

    private string() {
    }
  }

  public static final class styleable {
    public static final int DiffuseLayout_diffuse_color = 0;

    public static final int DiffuseLayout_diffuse_count = 1;

    public static final int DiffuseLayout_diffuse_delay = 2;

    public static final int DiffuseLayout_diffuse_end_alpha = 3;

    public static final int DiffuseLayout_diffuse_every_step = 4;

    public static final int DiffuseLayout_diffuse_every_time = 5;

    public static final int DiffuseLayout_diffuse_start_alpha = 6;

    public static final int DiffuseLayout_diffuse_width = 7;

    public static final int[] DiffuseLayout = {
      0x7f03012d, 0x7f03012e, 0x7f03012f, 0x7f030130,
      0x7f030131, 0x7f030132, 0x7f030133, 0x7f030134
    };

    private styleable() {
    }
  }
}
