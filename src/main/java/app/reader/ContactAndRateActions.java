/*
 * Click action that opens one of two fixed URIs through the captured UriHandler and then returns
 * Unit.
 */
package app.reader;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.ui.platform.UriHandler;

/**
 * No-argument action: variant 0 hands uriHandler.openUri the mail URI, and every other variant hands it the
 * web URI.
 */
public final class ContactAndRateActions implements Function0<Unit> {
    public final int variant;
    public final UriHandler uriHandler;

    public ContactAndRateActions(UriHandler uriHandler, int variant) {
        this.variant = variant;
        this.uriHandler = uriHandler;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                // The mailto URI carries a subject query parameter, so a mail client that honours
                // it starts the message with that subject.
                this.uriHandler.openUri("mailto:hello@company.example?subject=Fanfold");
                break;
            default:
                // The web URI names the app listing by its package id in the id query parameter.
                this.uriHandler.openUri("https://play.google.com/store/apps/details?id=com.example.fanfold");
                break;
        }
        return Unit.INSTANCE;
    }
}
