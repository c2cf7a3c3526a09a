/*
 * Looks up localized configuration values. The configuration XML is read from private
 * SharedPreferences, decrypted and parsed into a DOM, then queried with XPath for the element with
 * a given section name and id under the configuration of the chosen language. getTextConfig and
 * getUrlConfig both go through queryConfig, which turns every failure into an empty result.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import crypto.CryptoUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import lang.LocaleTags;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import tw.com.lanrifen.paymentgatewaykit.core.config.dynamic.XMLUrl;
import tw.com.lanrifen.paymentgatewaykit.core.util.locale.CustomLocale;

import util.JsonParser;
import util.LocaleProvider;

public class ConfigReader {
    // Picks the configuration language; only "zh-TW" and "en" are supported.
    public static String getLanguageCode(final Context context) {
        CustomLocale locale = LocaleProvider.getLocale(context);
        if (locale == null) {
            // With no stored locale, the language falls back to zh-TW.
            locale = new CustomLocale("zh", "TW");
        }

        // If toTag gives "en-US", it is not an exact key but starts with "en-", so "en" is
        // returned; a tag such as "ja-JP" falls through to zh-TW.
        final String sLocale = LocaleTags.toTag(locale.getIsoLanguage(), locale.getIsoCountry());
        final String defaultLocale = LocaleTags.toTag("zh", "TW");

        if (!TextUtils.isEmpty(sLocale)) {
            // Only the keys matter; the map serves as a set of supported tags.
            Map<String, String> langCodeMap = new HashMap<>();
            langCodeMap.put("zh-TW", "1");
            langCodeMap.put("en", "1");
            if (langCodeMap.containsKey(sLocale)) {
                return sLocale;
            } else if (sLocale.startsWith("en-")) {
                return "en";
            }
        }

        return defaultLocale;
    }

    public static Document loadConfigDocument(final Context context) throws ParserConfigurationException, SAXException, IOException {
        String configXml = context.getSharedPreferences("pg_sdk_001", Context.MODE_PRIVATE).getString("KEY_001_011", "");
        // Decryption runs only on a non-empty stored value, and an empty result from it falls back
        // to the empty root below.
        configXml = TextUtils.isEmpty(configXml) ? "" : CryptoUtil.decrypt(context, configXml);
        if (TextUtils.isEmpty(configXml)) {
            // An empty confs root lets every later query return an empty string instead of failing
            // to parse.
            configXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><confs></confs>";
        }

        final StringReader reader = new StringReader(configXml);

        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Keep external entities out of the parsed configuration where the parser supports it.
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (final ParserConfigurationException ignored) {
            // Not supported by this parser.
        }
        final DocumentBuilder documentBuilder = factory.newDocumentBuilder();

        return documentBuilder.parse(new InputSource(reader));
    }

    public static String queryConfig(final Context context, final String section, final String key) {
        String result = "";
        try {
            final String lang = getLanguageCode(context);
            // Locale.US keeps formatting independent of the device locale; with lang "en", section
            // "text" and key "K" this gives /confs/configuration[lang('en')]/text[@id='K'].
            final String sExpression = String.format(Locale.US, "/confs/configuration[lang('%s')]/%s[@id='%s']", lang, section, key);
            final Document document = loadConfigDocument(context);

            XPath xPath = XPathFactory.newInstance().newXPath();
            // evaluate returns the string value of the first matching node, or an empty string
            // when nothing matches.
            result = xPath.evaluate(sExpression, document);
        } catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
            // Errors are logged and the empty default is returned, so callers never see an
            // exception.
            Log.e("ConfigReader", Log.getStackTraceString(e));
        }
        return result;
    }

    public static XMLUrl getUrlConfig(final Context context, final String key) {
        final String urlConfig = queryConfig(context, "url", key);
        if (TextUtils.isEmpty(urlConfig)) {
            // A missing or empty entry yields null, so callers must check before use.
            return null;
        } else {
            return JsonParser.fromJson(urlConfig, XMLUrl.class);
        }
    }

    public static String getTextConfig(final Context context, final String key) {
        final String textConfig = queryConfig(context, "text", key);
        // The regex matches a literal backslash followed by n, so stored text "a\nb" becomes two
        // lines.
        return textConfig.replaceAll("\\\\n", "\n");
    }
}
