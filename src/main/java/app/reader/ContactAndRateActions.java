package app.reader;

/**
 * No-argument action: variant 0 hands router.a the mail URI, and every other variant hands it the
 * web URI.
 */
public final class ContactAndRateActions implements U2.a_2 {
    public final int variant;
    public final p0.Z_2 router;

    public ContactAndRateActions(p0.Z_2 router, int i) {
        this.variant = i;
        this.router = router;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.router.a("mailto:hello@company.example?subject=Fanfold");
                break;
            default:
                this.router.a("https://play.google.com/store/apps/details?id=com.example.fanfold");
                break;
        }
        return H2.z_2.a;
    }
}
