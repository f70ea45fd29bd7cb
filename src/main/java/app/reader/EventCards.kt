/*
 * Draws the reader's issue cards in Jetpack Compose: a halftone page background, a full-width
 * outlined action button, a full-page card for one feed's issue and a smaller tilted card for a
 * wall item. Each card picks its colors from the feed id through feedColor and then chooses a text
 * color that stays readable on that background. The full-page card builds its issue number and
 * dateline from the issue's fetch time, or from the current time when there is no issue. The
 * layout inside each card uses Column weights, so the photo and the spacers share whatever height
 * is left after the fixed-size text.
 */
package app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.briefing.WallLead
import app.decor.BinderRings
import app.decor.Dateline
import app.decor.inkShadow
import app.decor.localeInfo
import app.feed.Issue
import app.feed.Source
import app.ui.HalftoneDot
import app.ui.HeadlineFontFamily
import app.ui.Highlight
import app.ui.Ink
import app.ui.LabelFontFamily
import app.ui.LocalReaderTheme
import app.ui.contrastRatio
import app.ui.feedColor
import app.ui.halftone
import app.ui.issueNumber
import app.ui.issueNumberAt
import app.ui.readableOn
import app.util.EventFormatting
import app.widgets.IssueCardParts
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.abs

object EventCards {
    /** Themed background with a halftone dot pattern behind [content]. */
    @JvmStatic
    @Composable
    fun HalftoneBackground(content: @Composable () -> Unit) {
        val theme = LocalReaderTheme.current
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(theme.background, RectangleShape)
                .halftone(14.dp, 0.6f, 0.05f, HalftoneDot.copy(alpha = 0.06f)),
        ) {
            content()
        }
    }

    /**
     * Shared base style with no color or size of its own; every caller sets those through copy(),
     * so changing a field here changes the labels on all three cards and the button.
     */
    val defaultTextStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontFamily = LabelFontFamily,
        letterSpacing = 0.1.em,
    )

    /** Full-width outlined button with a centered label. */
    @JvmStatic
    @Composable
    fun ActionButton(size: Float, onClick: () -> Unit) {
        // The height uses the same 1.42 ratio as ClickableItemCard, so a button and a card with
        // the same size line up; for example, size 100 gives 142 dp.
        val shape = RectangleShape
        val color = Highlight.copy(alpha = 0.6f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((1.42f * size).dp)
                .border(2.dp, SolidColor(color), shape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            val text = stringResource(2131623951)
            Text(
                text,
                style = defaultTextStyle.copy(color = Highlight, fontSize = 16.sp, textAlign = TextAlign.Center),
            )
        }
    }

    /**
     * Full-page issue card: masthead, dateline, feed name and, when the
     * issue has one, its lead article.
     */
    @JvmStatic
    @Composable
    fun AllFeedsEventCard(
        feed: Source,
        issue: Issue?,
        onClick: (() -> Unit)?,
        onLongClick: (() -> Unit)?,
        modifier: Modifier = Modifier,
        showHalftone: Boolean,
        showImage: Boolean,
    ) {
        // The second argument is fixed to false here, whereas ClickableItemCard passes
        // theme.isDark, so this card keeps the same feed color in both themes.
        val bg = feedColor(feed.id, false)
        // Prefer ink when it reads well enough on the feed color.
        val mainColor = if (contrastRatio(Ink, bg) >= 4.5f) Ink else readableOn(bg)

        // This one timestamp drives both the issue number (when the issue is null) and the
        // dateline, so the two always describe the same moment.
        val shownAt = issue?.fetchedAt ?: System.currentTimeMillis()
        // A null onClick adds no click handling at all, and the tap hint further down is hidden
        // too. When onClick is set, a tap runs it (the gesture detector takes the tap from
        // clickable) and a long press runs onLongClick, or onClick when there is none.
        val clickModifier = if (onClick != null) {
            Modifier
                .clickable(onClick = onClick)
                .pointerInput(onClick, onLongClick) {
                    detectTapGestures(onTap = { onClick() }, onLongPress = { (onLongClick ?: onClick)() })
                }
        } else {
            Modifier
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(bg, RectangleShape)
                .inkShadow(Ink.copy(alpha = 0.16f), 8.dp)
                .then(clickModifier),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .padding(horizontal = 22.dp, vertical = 22.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                IssueCardParts.Masthead(fontSize = 46.sp, color = mainColor, background = bg)
                Spacer(Modifier.height(8.dp))
                // With an issue, the number comes from the issue itself; without one, it is worked
                // out from the fallback time.
                val number = if (issue != null) issueNumber(issue) else issueNumberAt(shownAt)
                val locale = localeInfo().locale
                // The time is placed in EventFormatting.zone rather than the device zone, so the
                // weekday and the date agree with that zone.
                val zoned = Instant.ofEpochMilli(shownAt).atZone(EventFormatting.zone)
                val weekdayShort = DateTimeFormatter
                    .ofPattern("EEE", locale)
                    .format(zoned)
                val monthDay = DateTimeFormatter
                    .ofLocalizedDate(FormatStyle.MEDIUM)
                    .withLocale(locale)
                    .format(zoned)
                // Some locales end short weekday names with a period. For example, "mar." is
                // trimmed to "mar" so that it does not run into the date. The whole line is then
                // uppercased with the user's locale.
                val datePrimary = EventFormatting
                    .formatLine("NO. $number \u00b7 ${weekdayShort.trimEnd('.')} $monthDay")
                    .uppercase(locale)
                Dateline(datePrimary, mainColor, rotation = -3f)
                Spacer(Modifier.height(10.dp))
                // Locale.ROOT keeps the feed name's casing the same on every device, whereas the
                // dateline above follows the user's locale.
                Text(
                    EventFormatting.displayName(feed).uppercase(Locale.ROOT),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = defaultTextStyle.copy(color = mainColor, fontSize = 12.sp),
                )
                // This is null when there is no issue or when leadArticle finds nothing. In both
                // cases the label and title below are skipped.
                val topArticle = issue?.let { EventFormatting.leadArticle(it.articles) }
                // The photo's weight of 1 works against the bottom spacer's weight of 0.15, so the
                // image takes about 87% of the leftover height. Without a photo, the spacers weigh
                // 0.5 above and 1 below, which puts the text about one third of the way down.
                if (showImage && topArticle?.image != null) {
                    Spacer(Modifier.height(16.dp))
                    IssueCardParts.Photo(
                        address = topArticle.image,
                        removeBg = showHalftone,
                        tint = bg,
                        modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 8.dp),
                        rotate = 1.5f,
                    )
                } else {
                    Spacer(Modifier.weight(0.5f))
                }
                if (topArticle != null) {
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(2131623994),
                        style = defaultTextStyle.copy(color = mainColor, fontSize = 11.sp),
                    )
                    Spacer(Modifier.height(6.dp))
                    // Smaller, shorter title when the article image is shown.
                    val hasImage = showImage && topArticle.image != null
                    val titleSize = if (hasImage) 17.sp else 21.sp
                    val titleLines = if (hasImage) 3 else 5
                    IssueCardParts.sizedText(
                        text = topArticle.title,
                        minSize = titleSize,
                        maxLines = titleLines,
                        null,
                    )
                }
                // This condition must match the one at the photo branch; otherwise the weights
                // above would no longer add up to the intended split.
                Spacer(Modifier.weight(if (showImage && topArticle?.image != null) 0.15f else 1f))
                if (issue != null) {
                    // The article count is passed twice: once to pick the plural form and once as
                    // the format argument.
                    Text(
                        pluralStringResource(2131558400, issue.articles.size, issue.articles.size),
                        style = defaultTextStyle.copy(color = mainColor, fontSize = 12.sp),
                    )
                }
                if (onClick != null) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        stringResource(2131623998),
                        style = defaultTextStyle.copy(color = mainColor, fontSize = 12.sp),
                    )
                }
            }
        }
    }

    /**
     * Tilted item card with binder rings on top. Tap invokes [onClick],
     * long-press invokes [onLongClick]; [showBadge] adds a stamped label.
     */
    @JvmStatic
    @Composable
    fun ClickableItemCard(
        feed: Source,
        size: Float,
        item: WallLead?,
        showHalftone: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        showBadge: Boolean,
    ) {
        val theme = LocalReaderTheme.current
        val id = feed.id
        val cardColor = feedColor(id, theme.isDark)
        // The text color depends only on the card color, which itself follows the theme, so light
        // and dark themes can give different text colors.
        val textColor = readableOn(cardColor)
        // Stable per-feed tilt between -2.4 and 2.4 degrees.
        val tilt = ((abs(id.hashCode()) % 7) - 3) * 0.8f
        // The rotation is on the outer Box, so the card, the binder rings and the badge all tilt
        // together.
        Box(modifier = Modifier.rotate(tilt)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((size * 1.42f).dp)
                    .background(cardColor, RectangleShape)
                    .inkShadow(Ink.copy(alpha = 0.14f), 6.dp)
                    .combinedClickable(onLongClick = onLongClick, onClick = onClick)
                    .padding(start = 9.dp, top = 16.dp, end = 9.dp, bottom = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val cardLabel = feed.title.uppercase(Locale.ROOT)
                Text(
                    cardLabel,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = TextStyle(
                        color = textColor,
                        fontSize = 15.sp,
                        fontFamily = HeadlineFontFamily,
                        lineHeight = 1.05.em,
                    ),
                )
                if (item != null) {
                    val count = item.count
                    // A count of zero or less drops the separator and the plural text completely,
                    // leaving just "NO. " and the number.
                    val countLabel = if (count > 0) " \u00b7 " + pluralStringResource(2131558409, count, count) else ""
                    val ordinalLabel = ("NO. " + item.number + countLabel).uppercase(Locale.ROOT)
                    Text(
                        ordinalLabel,
                        maxLines = 1,
                        style = defaultTextStyle.copy(color = textColor, fontSize = 8.sp),
                    )
                    if (item.image != null) {
                        Spacer(Modifier.height(14.dp))
                        IssueCardParts.Photo(
                            address = item.image,
                            removeBg = showHalftone,
                            tint = cardColor,
                            modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 4.dp),
                            rotate = if (tilt > 0f) -1.5f else 1.5f,
                            maxSide = 320,
                        )
                        Spacer(Modifier.height(6.dp))
                        IssueCardParts.sizedText(
                            text = item.title,
                            minSize = 9.sp,
                            maxLines = 3,
                            null,
                        )
                    } else {
                        // Without an image, the title may use up to 7 lines, and the spacer after
                        // it pushes the text to the top of the card.
                        Spacer(Modifier.height(10.dp))
                        IssueCardParts.sizedText(
                            text = item.title,
                            minSize = 10.sp,
                            maxLines = 7,
                            null,
                        )
                        Spacer(Modifier.weight(1f))
                    }
                } else {
                    // With no item, only the feed title shows, and this spacer fills the rest of
                    // the fixed card height.
                    Spacer(Modifier.weight(1f))
                }
            }
            // The rings come after the Column in the Box, so they draw on top of the card. The −7
            // dp offset makes them stick out over the top edge.
            BinderRings(Modifier.align(Alignment.TopCenter).offset(0.dp, (-7).dp), Color.Transparent)
            // The badge also comes after the Column, so it sits on top of the card content,
            // centered and turned −8 degrees on the highlight color.
            if (showBadge) {
                Text(
                    stringResource(2131624196),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .rotate(-8f)
                        .background(Highlight, RectangleShape)
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                    style = defaultTextStyle.copy(color = Ink, fontSize = 10.sp),
                )
            }
        }
    }
}
