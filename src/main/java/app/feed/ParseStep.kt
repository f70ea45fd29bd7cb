/*
 * Bundles many small one-argument lambdas into one function type, with caseId choosing which
 * branch runs on each call. Each branch casts its argument to the type that case expects, so a
 * value of another type throws ClassCastException. The cases build sort keys from indexed shelved
 * items, decode character references, read OPML outline attributes, produce full-width grid spans,
 * configure JSON builders and build serial descriptors. Any caseId not listed falls to the last
 * branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.feed

import android.text.Html
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer
import kotlinx.serialization.json.internal.printQuoted

/**
 * caseId is fixed at construction, so one instance always runs the same branch.
 */
class ParseStep(@JvmField val caseId: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (caseId) {
        // The key is the article's published value, or seen when published is null.
        0 -> { val (_, shelved) = arg as IndexedValue<*>
            (shelved as Shelved).article.published ?: shelved.seen }
        // Cases 1 and 3 return only the position of the IndexedValue and ignore the value.
        1 -> { val (index, _) = arg as IndexedValue<*>
            index }
        // Same key as case 0, read through value instead of destructuring.
        2 -> {(arg as IndexedValue<*>).value.let { shelved -> (shelved as Shelved).article.published ?: shelved.seen } }
        3 -> {(arg as IndexedValue<*>).index }
        // A reference of "#x41" parses hex 41 = 65 and gives "A", and "#65" gives the same. Other
        // names are looked up in FeedUtils.entities. If parsing or lookup yields null, the whole
        // match is returned unchanged.
        4 -> {(arg as MatchResult).destructured.let { (ref) ->
        when {
            ref.startsWith("#x") -> ref.drop(2).toIntOrNull(16)?.let { String(Character.toChars(it)) }
            ref.startsWith("#") -> ref.drop(1).toIntOrNull()?.let { String(Character.toChars(it)) }
            else -> FeedUtils.entities[ref]
        }
    } ?: arg.value }
        5 -> {(arg as String).let { xml ->
        Html.fromHtml(xml, Html.FROM_HTML_MODE_COMPACT).toString().trim()
    } }
        // A 60-character text gives true and a 59-character text gives false.
        6 -> {(arg as String).let { text -> text.length >= 60 } }
        // Only the first captured group is kept, with the fixed suffix appended.
        7 -> {(arg as MatchResult).destructured.let { (prefix) -> prefix + "1280ws/" } }
        8 -> {(arg as MatchResult).value.let { html -> ArticleRules.imageRule.containsMatchIn(html) } }
        // Returns the first group of linkRule found inside the match, or null.
        9 -> {(arg as MatchResult).value.let { html ->
        ArticleRules.linkRule.find(html)?.groupValues?.get(1)
    } }
        10 -> {(arg as MatchResult).destructured.let { (group) ->
        group
    } }
        // Reads the attributes of an OPML outline tag into a feed entry.
        11 -> { val tag = arg as MatchResult
            // Names are lowercased, and a repeated name keeps its last value. "&amp;" is replaced
            // last, so "&amp;lt;" becomes "&lt;" and is not decoded a second time.
            val attrs = ATTR.findAll(tag.destructured.component1()).associate { m ->
                m.groupValues[1].lowercase() to (m.groupValues[2].ifEmpty { m.groupValues[3] })
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                    .replace(Regex("&#(\\d+);")) { mm -> mm.destructured.let { (code) -> String(Character.toChars(code.toInt())) } }
                    .replace("&amp;", "&")
            }
            attrs["xmlurl"]?.trim()?.takeIf { href -> href.startsWith("http") }?.let { href ->
                // Without a title, the host part of the URL is used.
                OpmlFeed(href, (attrs["title"] ?: attrs["text"])?.trim()?.takeIf { title -> title.isNotEmpty() }
                    ?: href.substringAfter("//").substringBefore('/'))
            } }
        // toChar keeps the low 16 bits, so 65 gives "A".
        12 -> {(arg as MatchResult).destructured.let { (code) ->
        code.toInt().toChar().toString()
    } }
        13 -> {(arg as MatchResult).value }
        // Only encodeDefaults changes. Unlike the last branch, other settings stay.
        14 -> { (arg as JsonBuilder).encodeDefaults = true
            Unit }
        15 -> {(arg as KioskEntry).entryId }
        // Cases 16, 17, 19, 20 and 21 all give an item the full span of its grid line.
        16 -> {(arg as LazyGridItemSpanScope).let { GridItemSpan(it.maxLineSpan) } }
        17 -> {(arg as LazyGridItemSpanScope).let { GridItemSpan(it.maxLineSpan) } }
        18 -> {(arg as Source).id }
        19 -> {(arg as LazyGridItemSpanScope).let { GridItemSpan(it.maxLineSpan) } }
        20 -> {(arg as LazyGridItemSpanScope).let { GridItemSpan(it.maxLineSpan) } }
        21 -> {(arg as LazyGridItemSpanScope).let { GridItemSpan(it.maxLineSpan) } }
        // arg is ignored.
        22 -> {(NavDefaults.onBack)() }
        23 -> {(arg == null) }
        // Returns the element when it is a dispatcher, otherwise null.
        24 -> {(arg as CoroutineContext.Element) as? CoroutineDispatcher }
        25 -> { arg as ClassSerialDescriptorBuilder
            Unit }
        // The five elements are added in this order, which fixes each one's index in the
        // descriptor.
        26 -> { val builder = arg as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", JsonPrimitiveSerializer.descriptor)
            builder.element("JsonNull", JsonNullSerializer.descriptor)
            builder.element("JsonLiteral", JsonLiteralSerializer.descriptor)
            builder.element("JsonObject", JsonObjectSerializer.descriptor)
            builder.element("JsonArray", JsonArraySerializer.descriptor) }
        27 -> { val (key, value) = arg as Map.Entry<*, *>
            // Key "a" with value 1 gives "a":1.
            StringBuilder().apply { printQuoted(key as String); append(':'); append(value as JsonElement) }.toString() }
        else -> { (arg as JsonBuilder).apply { encodeDefaults = true; explicitNulls = false; prettyPrint = true }
            Unit }
    }
}
