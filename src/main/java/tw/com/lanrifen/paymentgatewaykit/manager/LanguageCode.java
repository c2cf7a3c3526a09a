/*
 * Lists the supported screen languages; getLanguage gives the hyphenated tag, so en_US yields
 * "en-US" while the constant's name keeps the underscore.
 */
package tw.com.lanrifen.paymentgatewaykit.manager;

import java.io.Serializable;

/**
 * Language of the payment screens, as a language tag.
 */
public enum LanguageCode implements Serializable {
    zh_TW("zh-TW"),
    en_US("en-US");

    private final String language;

    LanguageCode(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
