/*
 * Parses the system font configuration file once, on first use, into three static results. These
 * are a default font taken from the first family handled, emoji font files from families tagged
 * with the emoji or symbol language, and a set of remaining font files. Each getter runs the
 * parser first, which returns at once after the default font has been set, so the static fields
 * serve as a cache shared by all callers. A pull parser walks the XML and passes each family
 * element to a handler. The handler picks one font file per family and then skips the rest of the
 * element, so the walk resumes at sibling level.
 */
package com.vc.utils.graphics;

import android.util.Xml;

import com.vc.utils.log.AppLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SystemFonts {
    
    private static final String TAG = "SystemFonts";
    
    /**
     * Returns null when the file cannot be opened; ParseSystemFonts logs that and leaves the
     * cached fields empty.
     */
    private static InputStream FindFontsXML() {
        try {
            InputStream stream = null;
			stream = new FileInputStream(FONTS_XML);
            return stream;
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    /*
     * retrieve font info from fonts.xml.
     */

    private static final String FONTS_XML = "/system/etc/fonts.xml";
    private static final String FAMILY_SET = "familyset";
    private static final String FAMILY = "family";
    private static final String FONT = "font";
    private static final String LANG = "lang";
    private static final String NAME = "name";
    private static final String VARIANT = "variant";
    private static final String IGNORE = "ignore";
    private static final String ELEGANT = "elegant";
    private static final String EMOJI_LANG = "und-Zsye";
    private static final String EMOJISYM_LANG = "und-Zsym";
    private static final String THIN = "thin";
    private static final String LIGHT = "light";

    /**
     * Empty means nothing has been parsed yet; it is the only flag ParseSystemFonts checks, so a
     * parse that found no default runs again on the next getter call.
     */
    private static String DEFAULT_FONT = "";
    /**
     * Kept in file order; unlike OTHER_FONTS it keeps duplicate entries.
     */
    private static ArrayList<String> EMOJI_FONTS = new ArrayList<>();
    private static Set<String> OTHER_FONTS = new HashSet<>();

    private static String GetDefaultFont() {
        ParseSystemFonts();
        return DEFAULT_FONT;
    }

    private static Object[] GetEmojiFonts() {
        ParseSystemFonts();
        return EMOJI_FONTS.toArray();
    }

    private static Object[] GetOtherFonts() {
        ParseSystemFonts();
        return OTHER_FONTS.toArray();
    }

    private static void ParseSystemFonts() {

        if (!DEFAULT_FONT.isEmpty()) {
            return;
        }

        InputStream in = SystemFonts.FindFontsXML();
        if (in == null) {
            AppLogger.e(TAG, "fonts.xml not found!");
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // Each outer pass handles one family. SkipTo returns false at any end tag, such as
            // that of a non-family element, so the inner loop keeps calling it until it finds the
            // next family or reaches the end of the document.
            if (SkipTo(parser, FAMILY)) {
                boolean stop = false;
                while (!stop) {
                    ParseFamily(parser);
                    while (!stop) {
                        if (SkipTo(parser, FAMILY))
                            break;
                        if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
                            stop = true;
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.e(TAG, "fonts.xml parsing error: " + ex.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
                AppLogger.e(TAG, "IO error on closing fonts.xml: " + ex.getMessage());
            }
        }
    }

    private static void ParseFamily(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = GetAttribute(parser, NAME);
        String lang = GetAttribute(parser, LANG);
        // GetAttribute returns an empty string for a missing attribute, so these comparisons work
        // on families that lack the attribute.
        boolean ignore = GetAttribute(parser, IGNORE).equals("true");
        // Elegant-variant families are skipped whole and contribute no font.
        if (GetAttribute(parser, VARIANT).equals(ELEGANT)) {
            Skip(parser);
            return;
        }

        String font = GetFirstFont(parser);
        // The first family that yields a font sets the default. Later families go to the emoji
        // list or, when their font differs from the default, to the other set.
        if (DEFAULT_FONT.isEmpty()) {
            DEFAULT_FONT = font;
        } else {
            if (lang.equals(EMOJI_LANG) || lang.equals(EMOJISYM_LANG)) {
                    EMOJI_FONTS.add(font);
            } else {
                if (!font.equals(DEFAULT_FONT))
                    OTHER_FONTS.add(font);
            }
        }

        // Consumes the remaining children of the family so the outer loop continues from sibling
        // level, unless the font search already stopped on the family end tag.
        if (!(parser.getEventType() == XmlPullParser.END_TAG && FAMILY.equals(parser.getName())))
            SkipOut(parser);
    }

    private static String GetAttribute(XmlPullParser parser, String attr) throws XmlPullParserException, IOException {
        // Linear search over the current start tag's attributes, matched by exact name since
        // namespace processing is off.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals(attr))
                return parser.getAttributeValue(i);
        }
        return "";
    }

    /**
     * Consumes events up to the end tag of the element the parser is inside, skipping nested
     * elements whole, or stops at the end of the document.
     */
    private static void SkipOut(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
                return;
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                Skip(parser);
                continue;
            }
        }
    }

    private static void Skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements from the current start tag. For example, <a><b/></a> goes 1,
        // 2, 1, 0 and stops on </a>.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Returns true with the parser on a start tag with the given name, and false at the first end
     * tag or at the end of the document. A start tag that does not match is entered, not skipped,
     * so its own end tag also ends the search.
     */
    private static boolean SkipTo(XmlPullParser parser, String value) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT)
                return false;
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getName().equals(value))
                    return true;
            }
        }
        return false;
    }

    private static String GetFirstFont(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = "";
        // Prefer the first font that is not a light or thin variant
        while (SkipTo(parser, FONT) && parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            if (result == null)
                result = "";
            result = result.trim();
            String lower_result = result.toLowerCase();
            SkipOut(parser);
            if (lower_result.contains(LIGHT) || lower_result.contains(THIN))
                continue;
            else
                break;
        }
        return result;
    }

}
