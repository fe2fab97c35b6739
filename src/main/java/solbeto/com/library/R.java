package solbeto.com.library;

public final class R {

    public R() {
    }

    public static final class attr {

        public attr() {
        }

        public static final int decorations_direction = 2130772263;
        public static final int decorations_src = 2130772264;
        public static final int radius_x = 2130772265;
        public static final int radius_y = 2130772266;
        public static final int shape = 2130772262;
        public static final int sides = 2130772267;
    }

    public static final class id {

        public id() {
        }

        public static final int circle = 2131689625;
        public static final int left_bottom = 2131689651;
        public static final int left_top = 2131689652;
        public static final int polygon = 2131689648;
        public static final int rectangle = 2131689649;
        public static final int right_bottom = 2131689653;
        public static final int right_top = 2131689654;
        public static final int round_rectangle = 2131689650;
        public static final int square = 2131689626;
    }

    public static final class string {

        public string() {
        }

        public static final int app_name = 2131231105;
    }

    public static final class styleable {

        public styleable() {
        }

        public static final int[] EffectiveShapeView = new int[] { 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267 };
        public static final int EffectiveShapeView_decorations_direction = 1;
        public static final int EffectiveShapeView_decorations_src = 2;
        public static final int EffectiveShapeView_radius_x = 3;
        public static final int EffectiveShapeView_radius_y = 4;
        public static final int EffectiveShapeView_shape = 0;
        public static final int EffectiveShapeView_sides = 5;
    }
}
