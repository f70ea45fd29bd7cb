package app.feed

import java.net.URI

/**
 * Pure, Android-free part of the feed catalog: the kiosk entries, the rubric vocabulary and
 * pure helpers (domain normalization). No Android dependencies.
 */
object FeedCatalog {

    /** Rubric tabs in display order. */
    val categories: List<String> =
        listOf("android", "ch", "dach", "world", "tech", "business", "science", "culture")

    /**
     * Entries are grouped by rubric in the same order as categories, and every rubric value used
     * here is one of the categories strings. The language is one of en, de or fr. Each entryId
     * starts with k-, and no two entries share an entryId. Several URLs sit on hosts that
     * normalizeHost shortens: feeds.bbci.co.uk becomes bbci.co.uk, and
     * partner-feeds.publishing.tamedia.ch becomes tamedia.ch.
     */
    val feeds: List<KioskEntry> = listOf(
        // Android.
        KioskEntry("k-android-police", "Android Police", "https://www.androidpolice.com/feed/", "android", "en"),
        KioskEntry("k-android-authority", "Android Authority", "https://www.androidauthority.com/feed/", "android", "en"),
        KioskEntry("k-9to5google", "9to5Google", "https://9to5google.com/feed/", "android", "en"),
        KioskEntry("k-android-central", "Android Central", "https://www.androidcentral.com/feed", "android", "en"),
        KioskEntry("k-xda", "XDA", "https://www.xda-developers.com/feed/", "android", "en"),
        KioskEntry("k-droid-life", "Droid Life", "https://www.droid-life.com/feed/", "android", "en"),
        KioskEntry("k-android-headlines", "Android Headlines", "https://www.androidheadlines.com/feed", "android", "en"),
        KioskEntry("k-caschys-blog", "Caschys Blog", "https://stadt-bremerhaven.de/feed/", "android", "de"),
        KioskEntry("k-mobiflip", "mobiFlip", "https://www.mobiflip.de/feed/", "android", "de"),
        // Switzerland.
        KioskEntry("k-nzz", "NZZ", "https://www.nzz.ch/recent.rss", "ch", "de"),
        KioskEntry("k-srf-news", "SRF News", "https://www.srf.ch/news/bnf/rss/1646", "ch", "de"),
        KioskEntry("k-watson", "watson", "https://www.watson.ch/api/1.0/rss/index.xml", "ch", "de"),
        KioskEntry("k-tages-anzeiger", "Tages-Anzeiger", "https://partner-feeds.publishing.tamedia.ch/rss/tagesanzeiger/front", "ch", "de"),
        KioskEntry("k-woz", "WOZ", "https://www.woz.ch/t/startseite/feed", "ch", "de"),
        KioskEntry("k-le-temps", "Le Temps", "https://www.letemps.ch/articles.rss", "ch", "fr"),
        KioskEntry("k-heidi-news", "Heidi.news", "https://www.heidi.news/articles.rss", "ch", "fr"),
        // DACH.
        KioskEntry("k-tagesschau", "tagesschau", "https://www.tagesschau.de/index~rss2.xml", "dach", "de"),
        KioskEntry("k-der-spiegel", "Der Spiegel", "https://www.spiegel.de/schlagzeilen/index.rss", "dach", "de"),
        KioskEntry("k-die-zeit", "Die Zeit", "https://newsfeed.zeit.de/index", "dach", "de"),
        KioskEntry("k-faz", "FAZ", "https://www.faz.net/rss/aktuell/", "dach", "de"),
        KioskEntry("k-sueddeutsche", "Süddeutsche", "https://rss.sueddeutsche.de/rss/Topthemen", "dach", "de"),
        KioskEntry("k-der-standard", "Der Standard", "https://www.derstandard.at/rss", "dach", "de"),
        KioskEntry("k-taz", "taz", "https://taz.de/!p4608;rss/", "dach", "de"),
        KioskEntry("k-deutschlandfunk", "Deutschlandfunk", "https://www.deutschlandfunk.de/nachrichten-100.rss", "dach", "de"),
        // World.
        KioskEntry("k-the-guardian", "The Guardian", "https://www.theguardian.com/world/rss", "world", "en"),
        KioskEntry("k-bbc-news", "BBC News", "https://feeds.bbci.co.uk/news/world/rss.xml", "world", "en"),
        KioskEntry("k-new-york-times", "New York Times", "https://rss.nytimes.com/services/xml/rss/nyt/World.xml", "world", "en"),
        KioskEntry("k-al-jazeera", "Al Jazeera", "https://www.aljazeera.com/xml/rss/all.xml", "world", "en"),
        KioskEntry("k-npr", "NPR", "https://feeds.npr.org/1001/rss.xml", "world", "en"),
        KioskEntry("k-le-monde", "Le Monde", "https://www.lemonde.fr/rss/une.xml", "world", "fr"),
        KioskEntry("k-the-atlantic", "The Atlantic", "https://www.theatlantic.com/feed/all/", "world", "en"),
        // Tech.
        KioskEntry("k-heise-online", "heise online", "https://www.heise.de/rss/heise-atom.xml", "tech", "de"),
        KioskEntry("k-golem", "Golem", "https://rss.golem.de/rss.php?feed=RSS2.0", "tech", "de"),
        KioskEntry("k-the-verge", "The Verge", "https://www.theverge.com/rss/index.xml", "tech", "en"),
        KioskEntry("k-ars-technica", "Ars Technica", "https://feeds.arstechnica.com/arstechnica/index", "tech", "en"),
        KioskEntry("k-wired", "Wired", "https://www.wired.com/feed/rss", "tech", "en"),
        KioskEntry("k-404-media", "404 Media", "https://www.404media.co/rss/", "tech", "en"),
        KioskEntry("k-t3n", "t3n", "https://t3n.de/rss.xml", "tech", "de"),
        KioskEntry("k-netzpolitik-org", "netzpolitik.org", "https://netzpolitik.org/feed/", "tech", "de"),
        KioskEntry("k-daring-fireball", "Daring Fireball", "https://daringfireball.net/feeds/main", "tech", "en"),
        KioskEntry("k-hacker-news", "Hacker News", "https://hnrss.org/frontpage", "tech", "en"),
        KioskEntry("k-mit-technology-review", "MIT Technology Review", "https://www.technologyreview.com/feed/", "tech", "en"),
        // Business / Finance.
        KioskEntry("k-finews-ch", "finews.ch", "https://www.finews.ch/news?format=feed&type=rss", "business", "de"),
        KioskEntry("k-handelsblatt", "Handelsblatt", "https://www.handelsblatt.com/contentexport/feed/schlagzeilen", "business", "de"),
        KioskEntry("k-the-economist", "The Economist", "https://www.economist.com/the-world-this-week/rss.xml", "business", "en"),
        KioskEntry("k-cnbc", "CNBC", "https://www.cnbc.com/id/100003114/device/rss/rss.html", "business", "en"),
        // Science.
        KioskEntry("k-aeon", "Aeon", "https://aeon.co/feed.rss", "science", "en"),
        KioskEntry("k-quanta-magazine", "Quanta Magazine", "https://www.quantamagazine.org/feed/", "science", "en"),
        KioskEntry("k-nautilus", "Nautilus", "https://nautil.us/feed/", "science", "en"),
        KioskEntry("k-spektrum", "Spektrum", "https://www.spektrum.de/alias/rss/spektrum-de-rss-feed/996406", "science", "de"),
        KioskEntry("k-psyche", "Psyche", "https://psyche.co/feed", "science", "en"),
        KioskEntry("k-the-conversation", "The Conversation", "https://theconversation.com/global/articles.atom", "science", "en"),
        KioskEntry("k-nature", "Nature", "https://www.nature.com/nature.rss", "science", "en"),
        // Culture.
        KioskEntry("k-dezeen", "Dezeen", "https://www.dezeen.com/feed/", "culture", "en"),
        KioskEntry("k-colossal", "Colossal", "https://www.thisiscolossal.com/feed/", "culture", "en"),
        KioskEntry("k-the-new-yorker", "The New Yorker", "https://www.newyorker.com/feed/everything", "culture", "en"),
        KioskEntry("k-pitchfork", "Pitchfork", "https://pitchfork.com/feed/feed-news/rss", "culture", "en"),
        KioskEntry("k-designboom", "designboom", "https://www.designboom.com/feed/", "culture", "en"),
        KioskEntry("k-monopol", "Monopol", "https://www.monopol-magazin.de/rss.xml", "culture", "de"),
    )

    /* ---- Domain normalization ---------------------------------------------------------- */

    private val hostPrefixRegex = Regex(
        "^(www|rss|feeds?|newsfeed|partner-feeds\\.publishing)\\.",
    )

    /**
     * Canonical site domain of a URL: lower-cased host with a leading `www.`, `rss.`, `feed.`/`feeds.`,
     * `newsfeed.` or `partner-feeds.publishing.` label removed. Keeps the full host for subdomains such as
     * `blog.` or `news.`. Falls back to the lower-cased URL when no host can be read.
     */
    fun normalizeHost(url: String): String {
        // Parsing throws URISyntaxException on malformed input, such as a space inside the URL,
        // and runCatching turns that into null. The host is also null when the string has no
        // scheme and authority: "nzz.ch/recent.rss" parses as a bare path. Both cases reach the
        // fallback below. trim drops surrounding whitespace first, because leading or trailing
        // spaces would otherwise make the parse fail.
        val host = runCatching { URI(url.trim()).host }.getOrNull()
        if (host != null) return host.lowercase().replace(hostPrefixRegex, "")
        return url.lowercase()
    }
}
