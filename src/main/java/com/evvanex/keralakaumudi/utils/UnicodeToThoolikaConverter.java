/*
 * Turns text written as HTML decimal character references into a string of single characters for a
 * legacy glyph-mapped font, through one long ordered chain of substitutions in convert. Each rule
 * works on the output of all the rules before it, so longer sequences are matched before their
 * shorter parts and single codes. Once every reference is mapped, two private passes over a char
 * array move certain sign glyphs from after a letter to in front of it. A few last clean-ups run
 * after that reordering, and the converted string is returned.
 */
package com.evvanex.keralakaumudi.utils;

import android.util.Log;

public class UnicodeToThoolikaConverter {
    public static String convert(String title){
        // Logs the raw input at error level under the class tag before any rule changes it.
        Log.e("UnicodeToThoolikaConverter", "before changing title = " + title);
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3366;&#3405;&#3376;", "±z");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3366;&#3405;&#3377;", "±z");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3364;&#3405;&#3376;", "±É");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3364;&#3405;&#3377;", "±É");
        title =  StringUtils.replaceAll(title, "&#3384;&#3405;&#3377;&#3405;&#3377;", "Í");
        // A four-reference sequence, kept ahead of the three-reference rules so its prefix is
        // still whole when it is matched.
        title =  StringUtils.replaceAll(title, "&#3366;&#3405;&#3375;&#3403;", "©a¬¡");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3376;&#3398;", "Ê");
        title =  StringUtils.replaceAll(title, "&#3384;&#3405;&#3384;", "oæ");
        title =  StringUtils.replaceAll(title, "&#3377;&#3405;&#3377;", "×");
        title =  StringUtils.replaceAll(title, "&#3349;&#3405;&#3383;", "È");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3364;", "É");
        title =  StringUtils.replaceAll(title, "&#3349;&#3405;&#3349;", "´");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3377;", "Ê");
        title =  StringUtils.replaceAll(title, "&#3358;&#3405;&#3358;", "º");
        title =  StringUtils.replaceAll(title, "&#3384;&#3405;&#3365;", "Ì");
        title =  StringUtils.replaceAll(title, "&#3370;&#3405;&#3370;", "¸");
        title =  StringUtils.replaceAll(title, "&#3363;&#3405;&#3363;", "»");
        title =  StringUtils.replaceAll(title, "&#3374;&#3405;&#3370;", "Ø");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3370;", "Ø");
        title =  StringUtils.replaceAll(title, "&#3359;&#3405;&#3359;", "¶");
        title =  StringUtils.replaceAll(title, "&#3378;&#3405;&#3378;", "¿");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3364;", "·");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3368;", "¼");
        title =  StringUtils.replaceAll(title, "&#3366;&#3405;&#3366;", "À");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3374;", "Á");
        title =  StringUtils.replaceAll(title, "&#3385;&#3405;&#3374;", "Â");
        title =  StringUtils.replaceAll(title, "&#3363;&#3405;&#3374;", "Ã");
        title =  StringUtils.replaceAll(title, "&#3351;&#3405;&#3374;", "Ä");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3374;", "Å");
        title =  StringUtils.replaceAll(title, "&#3353;&#3405;&#3349;", "Æ");
        title =  StringUtils.replaceAll(title, "&#3349;&#3405;&#3364;", "Ç");
        title =  StringUtils.replaceAll(title, "&#3375;&#3405;&#3375;", "à");
        title =  StringUtils.replaceAll(title, "&#3381;&#3405;&#3381;", "á");
        title =  StringUtils.replaceAll(title, "&#3372;&#3405;&#3372;", "â");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3384;", "Ë");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3373;", "Î");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3365;", "Ï");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3368;", "Ð");
        title =  StringUtils.replaceAll(title, "&#3356;&#3405;&#3358;", "Ñ");
        title =  StringUtils.replaceAll(title, "&#3382;&#3405;&#3354;", "Ö");
        title =  StringUtils.replaceAll(title, "&#3382;&#3405;&#3382;", "mã");
        title =  StringUtils.replaceAll(title, "&#3356;&#3405;&#3356;", "Ò");
        title =  StringUtils.replaceAll(title, "&#3358;&#3405;&#3356;", "Ó");
        title =  StringUtils.replaceAll(title, "&#3354;&#3405;&#3355;", "Ô");
        title =  StringUtils.replaceAll(title, "&#3358;&#3405;&#3354;", "Õ");
        title =  StringUtils.replaceAll(title, "&#3363;&#3405;&#3359;", "Ù");
        title =  StringUtils.replaceAll(title, "&#3366;&#3405;&#3367;", "Ú");
        title =  StringUtils.replaceAll(title, "&#3385;&#3405;&#3368;", "Û");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3367;", "Ü");
        title =  StringUtils.replaceAll(title, "&#3379;&#3405;&#3379;", "¾");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3365;", "Ý");
        title =  StringUtils.replaceAll(title, "&#3351;&#3405;&#3368;", "Þ");
        title =  StringUtils.replaceAll(title, "&#3363;&#3405;&#3361;", "ß");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3366;", "z");
        title =  StringUtils.replaceAll(title, "&#3374;&#3405;&#3374;", "½");
        // The numeric &#8205; and the named &zwj; are the same HTML character, so each pair is
        // matched in both spellings.
        title =  StringUtils.replaceAll(title, "&#3376;&#3405;&#8205;", "t");
        title =  StringUtils.replaceAll(title, "&#3379;&#3405;&#8205;", "w");
        title =  StringUtils.replaceAll(title, "&#3378;&#3405;&#8205;", "v");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#8205;", "u");
        title =  StringUtils.replaceAll(title, "&#3363;&#3405;&#8205;", "x");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&zwj;", "u");
        title =  StringUtils.replaceAll(title, "&#3376;&#3405;&zwj;", "t");
        title =  StringUtils.replaceAll(title, "&#3363;&#3405;&zwj;", "x");
        title =  StringUtils.replaceAll(title, "&#3378;&#3405;&zwj;", "v");
        title =  StringUtils.replaceAll(title, "&#3379;&#3405;&zwj;", "w");

        title =  StringUtils.replaceAll(title, "&#3351;&#3405;&#3376;", "±L");
        title =  StringUtils.replaceAll(title, "&#3351;&#3405;&#3377;", "±L");

        title =  StringUtils.replaceAll(title, "&#3370;&#3405;&#3376;", "±d");
        title =  StringUtils.replaceAll(title, "&#3370;&#3405;&#3377;", "±d");

        title =  StringUtils.replaceAll(title, "&#3359;&#3405;&#3376;", "±T");
        title =  StringUtils.replaceAll(title, "&#3359;&#3405;&#3377;", "±T");

        title =  StringUtils.replaceAll(title, "&#3349;&#3405;&#3376;", "±J");
        title =  StringUtils.replaceAll(title, "&#3349;&#3405;&#3377;", "±J");

        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3376;", "±Y");
        title =  StringUtils.replaceAll(title, "&#3364;&#3405;&#3377;", "±Y");

        title =  StringUtils.replaceAll(title, "&#3371;&#3405;&#3376;", "±e");
        title =  StringUtils.replaceAll(title, "&#3371;&#3405;&#3377;", "±e");

        title =  StringUtils.replaceAll(title, "&#3382;&#3405;&#3376;", "±m");
        title =  StringUtils.replaceAll(title, "&#3382;&#3405;&#3377;", "±m");

        title =  StringUtils.replaceAll(title, "&#3383;&#3405;&#3376;", "±n");
        title =  StringUtils.replaceAll(title, "&#3383;&#3405;&#3377;", "±n");

        title =  StringUtils.replaceAll(title, "&#3385;&#3405;&#3376;", "±p");
        title =  StringUtils.replaceAll(title, "&#3385;&#3405;&#3377;", "±p");

        title =  StringUtils.replaceAll(title, "&#3367;&#3405;&#3376;", "±b");
        title =  StringUtils.replaceAll(title, "&#3367;&#3405;&#3377;", "±b");

        title =  StringUtils.replaceAll(title, "&#3372;&#3405;&#3376;", "±f");
        title =  StringUtils.replaceAll(title, "&#3372;&#3405;&#3377;", "±f");

        title =  StringUtils.replaceAll(title, "&#3373;&#3405;&#3376;", "±g");
        title =  StringUtils.replaceAll(title, "&#3373;&#3405;&#3377;", "±g");

        title =  StringUtils.replaceAll(title, "&#3374;&#3405;&#3376;", "±h");
        title =  StringUtils.replaceAll(title, "&#3374;&#3405;&#3377;", "±h");

        title =  StringUtils.replaceAll(title, "&#3376;&#3405;&#3376;", "±j");
        title =  StringUtils.replaceAll(title, "&#3376;&#3405;&#3377;", "±j");

        title =  StringUtils.replaceAll(title, "&#3381;&#3405;&#3376;", "±l");
        title =  StringUtils.replaceAll(title, "&#3381;&#3405;&#3377;", "±l");

        title =  StringUtils.replaceAll(title, "&#3384;&#3405;&#3376;", "±o");
        title =  StringUtils.replaceAll(title, "&#3384;&#3405;&#3377;", "±o");

        title =  StringUtils.replaceAll(title, "&#3366;&#3405;&#3376;", "±a");
        title =  StringUtils.replaceAll(title, "&#3366;&#3405;&#3377;", "±a");

        title =  StringUtils.replaceAll(title, "&#3352;&#3405;&#3376;", "±M");
        title =  StringUtils.replaceAll(title, "&#3352;&#3405;&#3377;", "±M");

        title =  StringUtils.replaceAll(title, "&#3356;&#3405;&#3376;", "±Q");
        title =  StringUtils.replaceAll(title, "&#3356;&#3405;&#3377;", "±Q");

        title =  StringUtils.replaceAll(title, "&#3361;&#3405;&#3376;", "±V");
        title =  StringUtils.replaceAll(title, "&#3361;&#3405;&#3377;", "±V");

        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3376;", "Ê");
        title =  StringUtils.replaceAll(title, "&#3368;&#3405;&#3377;", "Ê");


        // These two doubled sequences are kept ahead of the single-code rules so the pair stays
        // one glyph.
        title =  StringUtils.replaceAll(title, "&#3354;&#3405;&#3354;", "µ");

        title =  StringUtils.replaceAll(title, "&#3353;&#3405;&#3353;", "¹");

        // These pairs must run before the single-code rules for &#3405;, &#3378;, &#3379;, &#3375;
        // and &#3381;. Otherwise the pair would be split into two separate glyphs.
        title =  StringUtils.replaceAll(title, "&#3405;&#3378;", "ë");
        title =  StringUtils.replaceAll(title, "&#3405;&#3379;", "ë");

        title =  StringUtils.replaceAll(title, "&#3405;&#3375;", "¬");

        // These two-reference rules also have to run before their codes are mapped one by one
        // below.
        title =  StringUtils.replaceAll(title, "&#3376;&#3393;", "y");
        title =  StringUtils.replaceAll(title, "&#3349;&#3415;", "Jª");
        title =  StringUtils.replaceAll(title, "&#3405;&#3381;", "§");

        // Single-code rules start here, after every multi-code sequence has been consumed. A code
        // listed twice is handled by its first rule, because its references are gone by the time
        // the second one runs.
        title =  StringUtils.replaceAll(title, "&#3330;", "«");
        title =  StringUtils.replaceAll(title, "&#3331;", "¯");
        title =  StringUtils.replaceAll(title, "&#3333;", "&#65;");
        title =  StringUtils.replaceAll(title, "&#3334;", "B");
        title =  StringUtils.replaceAll(title, "&#3335;", "C");
        title =  StringUtils.replaceAll(title, "&#3337;", "D");
        title =  StringUtils.replaceAll(title, "&#3339;", "E");
        title =  StringUtils.replaceAll(title, "&#3342;", "F");
        title =  StringUtils.replaceAll(title, "&#3343;", "G");
        title =  StringUtils.replaceAll(title, "&#3376;", "j");
        title =  StringUtils.replaceAll(title, "&#3334;", "¡");
        title =  StringUtils.replaceAll(title, "&#3385;", "p");
        title =  StringUtils.replaceAll(title, "&#3335;", "¢");
        title =  StringUtils.replaceAll(title, "&#3364;", "Y");

        title =  StringUtils.replaceAll(title, "&#3345;", "");
        title =  StringUtils.replaceAll(title, "&#3346;", "H");
        // Some single codes turn into two glyphs, a base letter plus a sign, for example H
        // followed by ¡.
        title =  StringUtils.replaceAll(title, "&#3347;", "H¡");
        title =  StringUtils.replaceAll(title, "&#3348;", "Hª");
        title =  StringUtils.replaceAll(title, "&#3349;", "J");
        title =  StringUtils.replaceAll(title, "&#3350;", "K");
        title =  StringUtils.replaceAll(title, "&#3351;", "L");
        title =  StringUtils.replaceAll(title, "&#3352;", "M");
        title =  StringUtils.replaceAll(title, "&#3353;", "N");
        title =  StringUtils.replaceAll(title, "&#3354;", "O");
        title =  StringUtils.replaceAll(title, "&#3355;", "P");
        title =  StringUtils.replaceAll(title, "&#3356;", "Q");
        title =  StringUtils.replaceAll(title, "&#3357;", "R");
        title =  StringUtils.replaceAll(title, "&#3358;", "S");
        title =  StringUtils.replaceAll(title, "&#3359;", "T");
        title =  StringUtils.replaceAll(title, "&#3360;", "U");
        title =  StringUtils.replaceAll(title, "&#3361;", "V");
        title =  StringUtils.replaceAll(title, "&#3362;", "W");
        title =  StringUtils.replaceAll(title, "&#3363;", "X");
        title =  StringUtils.replaceAll(title, "&#3364;", "Y");
        title =  StringUtils.replaceAll(title, "&#3365;", "Z");
        title =  StringUtils.replaceAll(title, "&#3366;", "a");
        title =  StringUtils.replaceAll(title, "&#3367;", "b");
        title =  StringUtils.replaceAll(title, "&#3368;", "c");
        title =  StringUtils.replaceAll(title, "&#3370;", "d");
        title =  StringUtils.replaceAll(title, "&#3371;", "e");
        title =  StringUtils.replaceAll(title, "&#3372;", "f");
        title =  StringUtils.replaceAll(title, "&#3373;", "g");
        title =  StringUtils.replaceAll(title, "&#3375;", "i");
        title =  StringUtils.replaceAll(title, "&#3374;", "h");
        title =  StringUtils.replaceAll(title, "&#3377;", "s");
        title =  StringUtils.replaceAll(title, "&#3378;", "k");
        title =  StringUtils.replaceAll(title, "&#3379;", "q");
        title =  StringUtils.replaceAll(title, "&#3380;", "r");
        title =  StringUtils.replaceAll(title, "&#3381;", "l");
        title =  StringUtils.replaceAll(title, "&#3382;", "m");
        title =  StringUtils.replaceAll(title, "&#3383;", "n");
        title =  StringUtils.replaceAll(title, "&#3384;", "o");
        title =  StringUtils.replaceAll(title, "&#3385;", "p");
        title =  StringUtils.replaceAll(title, "&#3386;", "");
        title =  StringUtils.replaceAll(title, "&#3387;", "");
        title =  StringUtils.replaceAll(title, "&#3388;", "");
        title =  StringUtils.replaceAll(title, "&#3369;", "");
        title =  StringUtils.replaceAll(title, "&#3389;", "T");
        title =  StringUtils.replaceAll(title, "&#3390;", "¡");
        title =  StringUtils.replaceAll(title, "&#3391;", "¢");
        title =  StringUtils.replaceAll(title, "&#3392;", "£");
        title =  StringUtils.replaceAll(title, "&#3393;", "¤");
        title =  StringUtils.replaceAll(title, "&#3394;", "¥");
        title =  StringUtils.replaceAll(title, "&#3395;", "¦");
        title =  StringUtils.replaceAll(title, "&#3398;", "¨");
        title =  StringUtils.replaceAll(title, "&#3399;", "©");
        // This mapping to ® runs only after every rule that includes &#3405; inside a longer key.
        // What is left at this point is the character standing on its own.
        title =  StringUtils.replaceAll(title, "&#3405;", "®");
        title =  StringUtils.replaceAll(title, "&#3404;", "ª");
        title =  StringUtils.replaceAll(title, "&#3415;", "ª");
        title =  StringUtils.replaceAll(title, "&#3453;", "v");
        title =  StringUtils.replaceAll(title, "&#3452;", "t");
        title =  StringUtils.replaceAll(title, "&#3450;", "x");
        title =  StringUtils.replaceAll(title, "&#3451;", "u");
        title =  StringUtils.replaceAll(title, "&#3454;", "w");
        // These codes turn into two glyphs as well, a letter followed by ª.
        title =  StringUtils.replaceAll(title, "&#3338;", "Dª");
        title =  StringUtils.replaceAll(title, "&#3336;", "Cª");
        // These codes produce a sign glyph followed by ¡. Here ¨ and © come first, and
        // arragingTextforOneCharacter later moves them in front of the preceding letter. For
        // example, c©¡ becomes ©c¡.
        title =  StringUtils.replaceAll(title, "&#3402;", "¨¡");
        title =  StringUtils.replaceAll(title, "&#3403;", "©¡");

        // Any joiner and zero-width reference still left after the pair rules is removed, in both
        // its numeric and named spelling.
        title =  StringUtils.replaceAll(title, "&#8205;", "");
        title =  StringUtils.replaceAll(title, "&#8203;", "");
        title =  StringUtils.replaceAll(title, "&#8204;", "");
        title =  StringUtils.replaceAll(title, "&zwnj;", "");
        title =  StringUtils.replaceAll(title, "&zwj;", "");
        // The last entity rules decode plain punctuation and space references into literal
        // characters.
        title =  StringUtils.replaceAll(title, "&#46;", ".");
        title =  StringUtils.replaceAll(title, "&#3400;", "¨¨");
        title =  StringUtils.replaceAll(title, "&#45;", "~");
        // Raw hyphens become ~ too, so &#45; and a literal hyphen give the same output.
        title =  StringUtils.replaceAll(title, "-", "~");
        title =  StringUtils.replaceAll(title, "&#44;", ",");
        title =  StringUtils.replaceAll(title, "&#32;", " ");
        // U+FFFD, the Unicode replacement character, is replaced with a quote mark. Once this
        // first call has run, none are left for the next three calls to match.
        title =  StringUtils.replaceAll(title, "\uFFFD", "“");
        title =  StringUtils.replaceAll(title, "\uFFFD", "”");
        title =  StringUtils.replaceAll(title, "\uFFFD", "‘");
        title =  StringUtils.replaceAll(title, "\uFFFD", "’");

        // move vowel signs written before their consonant in the legacy font
        title =  arragingTextforOneCharacter(title);
        // Must run after arragingTextforOneCharacter. That pass moves a sign only one place, which
        // can leave it between ± and the letter, and arrangeTxt then moves it past the ±.
        title =  arrangeTxt(title);

        // This runs after the reordering passes on purpose. Its output starts with ¨, and had it
        // been present earlier, arragingTextforOneCharacter would have swapped that ¨ with the
        // character before it.
        title =  StringUtils.replaceAll(title, "&#3344;", "¨F");
        // Any <br> tags are removed at the end, so no rule ever sees them.
        title =  StringUtils.replaceAll(title, "<br>", "");

        // One fixed word in the text is swapped for another, matched literally and with the same
        // case.
        title = StringUtils.replaceAll(title, "Kaumudi", "Thoolika");

        return title;
    }

    /**
     * Finishes moving ¨ and © to the front of a cluster that starts with ±. Scanning left to
     * right, it swaps each ± with a ¨ or © directly after it. For example,
     * arragingTextforOneCharacter turns ±J¨ into ±¨J, and this pass turns that into ¨±J. Input
     * shorter than two characters comes back unchanged, because the loop body never runs.
     */
    private static String arrangeTxt(String s)
    {
        // The array is changed in place and turned back into a string at the end, so an earlier
        // swap is visible to later checks in the same scan.
        char[] str=s.toCharArray();
        // each check looks at the next character too, so stop before the last one
        for(int i=0;i<s.length()-1;i++)
        {

            // After the swap, the sign sits at position i and ± at i + 1. On the next step ± is
            // compared with the character that follows it.
            if(str[i]=='±' && str[i+1]=='¨')
            {
                char temp=str[i];
                str[i]=str[i+1];
                str[i+1]=temp;
            }
            else if(str[i]=='±' && str[i+1]=='©')
            {
                char temp=str[i];
                str[i]=str[i+1];
                str[i+1]=temp;
            }
        }
        return new String(str);
    }

    /**
     * Moves each ¨, © or ë one place left by swapping it with the character before it. A sign at
     * index 0 stays where it is. If the character that was just pushed right is §, the sign moves
     * one more place to the left. Tracing J§¨, at i = 2 the first swap gives J¨§, and since str[2]
     * is then §, a second swap gives ¨J§. Two signs in a row both move, so c¨¨ turns into ¨¨c.
     */
    private static String arragingTextforOneCharacter(String s)
    {
        char[] str=s.toCharArray();
        // The scan moves forward, so a sign that has been moved left is never looked at again.
        // Only signs found at higher indexes are checked.
        for(int i=0;i<s.length();i++)
        {
            if(i>0 && (str[i]=='¨' || str[i]=='©' || str[i]=='ë'))
            {
                char temp=str[i-1];
                str[i-1]=str[i];
                str[i]=temp;

                // At this point str[i] holds the character that used to sit before the sign, so
                // this checks whether the sign has just crossed §.
                if(i>1 && str[i]=='§')
                {
                    temp=str[i-2];
                    str[i-2]=str[i-1];
                    str[i-1]=temp;

                }
            }
        }
        return new String(str);
    }
}
