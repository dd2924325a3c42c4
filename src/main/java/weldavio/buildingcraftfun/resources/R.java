package weldavio.buildingcraftfun.resources;

public final class R {
    private R() { }

    public static final class xml {
        public static final int network_security_config = 0x7f0d0000;

        private xml() { }
    }
}
