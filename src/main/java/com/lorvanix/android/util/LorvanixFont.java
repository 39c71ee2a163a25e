/*
 * Supplies a custom icon font to the Iconics library. LorvanixFont implements ITypeface and loads
 * fonts/lorvanix.ttf from the app assets, caching it in a static field. The nested Icon enum pairs
 * each glyph name with its character. Iconics asks the typeface for names, characters and the
 * Typeface, and each Icon constant points back to one LorvanixFont that Icon.getTypeface creates
 * on first use. Name lookups go through Enum.valueOf, so a key must equal a constant name exactly.
 */
package com.lorvanix.android.util;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;

public class LorvanixFont implements ITypeface {
    /**
     * Shared by all LorvanixFont instances and null until the first successful asset load.
     */
    private static Typeface typeface = null;

    @Override
    public IIcon getIcon(String key) {
        // Enum.valueOf throws IllegalArgumentException for a key that matches no constant, such as
        // psp_heart without its digit; it never returns null.
        return LorvanixFont.Icon.valueOf(key);
    }

    @Override
    public String getMappingPrefix() {
        // Every Icon constant name begins with this prefix and an underscore, e.g. psp_heart1.
        return "psp";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lorvanix.ttf");
            } catch (Exception e) {
                // The exception is swallowed and null is returned with nothing cached, so callers
                // must handle a null Typeface and the next call tries the load again.
                return null;
            }
        }
        return typeface;
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // Builds a new map on every call, keyed by constant name with the glyph character as
        // value, so a caller's changes never reach the enum.
        HashMap<String, Character> characters = new HashMap<String, Character>();
        for (Icon icon : Icon.values()) {
            characters.put(icon.name(), icon.character);
        }
        return characters;
    }

    @Override
    public String getFontName() {
        return "Lorvanix";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        // Counts the enum constants directly; this equals the size of getCharacters because
        // constant names are unique.
        return Icon.values().length;
    }

    @Override
    public Collection<String> getIcons() {
        // Returns the key set of a freshly built map, so each call walks the whole enum again.
        return getCharacters().keySet();
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    /**
     * Each constant's character must match the glyph at that code point in fonts/lorvanix.ttf. The
     * codes sit in the Unicode Private Use Area and are set explicitly, so reordering the
     * constants changes nothing.
     */
    public enum Icon implements IIcon {
        psp_unhappy1('\ue800'),
        psp_heart2('\ue801'),
        psp_crap2('\ue802'),
        psp_bubble3('\ue803'),
        psp_fire1('\ue804'),
        psp_fire2('\ue805'),
        psp_clock3('\ue806'),
        psp_clock1('\ue807'),
        psp_clock2('\ue808'),
        psp_facebook3('\ue809'),
        psp_facebook2('\ue80a'),
        psp_facebook1('\ue80b'),
        psp_facebook4('\ue80c'),
        psp_instagram1('\ue80d'),
        psp_instagram2('\ue80e'),
        psp_twitter5('\ue80f'),
        psp_twitter4('\ue810'),
        psp_twitter2('\ue811'),
        psp_twitter1('\ue812'),
        psp_twitter3('\ue813'),
        psp_pinterest1('\ue814'),
        psp_angellist('\ue815'),
        psp_pinterest3('\ue816'),
        psp_pinterest2('\ue817'),
        psp_share4('\ue818'),
        psp_share2('\ue819'),
        psp_share1('\ue81a'),
        psp_share3('\ue81b'),
        psp_share5('\ue81c'),
        psp_share6('\ue81d'),
        psp_share7('\ue81e'),
        psp_share8('\ue81f'),
        psp_create2('\ue820'),
        psp_clock4('\ue821'),
        psp_unhappy2('\ue822'),
        psp_user1('\ue823'),
        psp_user2('\ue824'),
        psp_user3('\ue825'),
        psp_users1('\ue826'),
        psp_users2('\ue827'),
        psp_users3('\ue828'),
        psp_cam1('\ue829'),
        psp_cam2('\ue82a'),
        psp_star3('\ue82b'),
        psp_cam4('\ue82c'),
        psp_cam3('\ue82d'),
        psp_info1('\ue82e'),
        psp_info2('\ue82f'),
        psp_attention('\ue830'),
        psp_send('\ue831'),
        psp_1_left('\ue832'),
        psp_1_right('\ue833'),
        psp_2_left('\ue834'),
        psp_2_right('\ue835'),
        psp_3_left('\ue836'),
        psp_3_right('\ue837'),
        psp_user4('\ue838'),
        psp_4_left('\ue839'),
        psp_4_right('\ue83a'),
        psp_report('\ue83b'),
        psp_5_left('\ue83c'),
        psp_5_right('\ue83d'),
        psp_alarm1('\ue83e'),
        psp_alarm2('\ue83f'),
        psp_arroba1('\ue840'),
        psp_earth2('\ue841'),
        psp_earth3('\ue842'),
        psp_arroba2('\ue843'),
        psp_arroba3('\ue844'),
        psp_earth1('\ue845'),
        psp_earth4('\ue846'),
        psp_lorvanix('\ue847'),
        psp_cancel1('\ue848'),
        psp_cancel2('\ue849'),
        psp_heart1('\ue84a'),
        psp_crap1('\ue84b'),
        psp_bubble1('\ue84c'),
        psp_create1('\ue84d'),
        psp_star1('\ue84e'),
        psp_star2('\ue84f');

        /**
         * Set lazily by getTypeface and shared by every constant; it is separate from the Typeface
         * cache in the outer class.
         */
        private static ITypeface typeface;
        /**
         * Package-private, so getCharacters in the outer class reads it without going through
         * getCharacter.
         */
        char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // Wraps the constant name in braces, e.g. {psp_heart1}.
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public ITypeface getTypeface() {
            // One LorvanixFont is created on first use and shared by every icon constant.
            if (typeface == null) {
                typeface = new LorvanixFont();
            }

            return typeface;
        }
    }

}
