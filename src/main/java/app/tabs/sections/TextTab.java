/*
 * Supplies the text tab's tool list for the base fragment's view setup. It covers thirteen text
 * tools: binary, octal, hex and Morse conversion, case changes, capitalizing words or sentences,
 * reversing text or words, random strings, replacing text, text similarity and English-to-Russian
 * conversion. Each entry pairs a title string, a drawable and the tool class. The entries stay in
 * the order added here, both in the tab and in getAllItems.
 */
package app.tabs.sections;

import app.model.ItemSpec;

import com.alnezo.fastentools.R;
import com.alnezo.fastentools.tabs.text.BinaryCode;
import com.alnezo.fastentools.tabs.text.CapitalizeSentences;
import com.alnezo.fastentools.tabs.text.CapitalizeWords;
import com.alnezo.fastentools.tabs.text.HexCode;
import com.alnezo.fastentools.tabs.text.MorseCode;
import com.alnezo.fastentools.tabs.text.OctalCode;
import com.alnezo.fastentools.tabs.text.RandomString;
import com.alnezo.fastentools.tabs.text.ReplaceText;
import com.alnezo.fastentools.tabs.text.ReverseText;
import com.alnezo.fastentools.tabs.text.ReverseWord;
import com.alnezo.fastentools.tabs.text.RussianStroke;
import com.alnezo.fastentools.tabs.text.TextSimilarity;
import com.alnezo.fastentools.tabs.text.UpperLowerCase;

import java.util.ArrayList;

public class TextTab extends BaseTabFragment {

    @Override
    public void populateTabs() {
        category = TabCategory.TEXT;
        // The capacity of 13 matches the number of entries added below.
        tabItems = new ArrayList<>(13);
        tabItems.add(new ItemSpec(getString(R.string.text_to_binary), R.drawable.b36, BinaryCode.class));
        tabItems.add(new ItemSpec(getString(R.string.texttooct), R.drawable.b38, OctalCode.class));
        tabItems.add(new ItemSpec(getString(R.string.texttohex), R.drawable.b37, HexCode.class));
        tabItems.add(new ItemSpec(getString(R.string.morsecode), R.drawable.b44, MorseCode.class));
        tabItems.add(new ItemSpec(getString(R.string.upper_lower_case), R.drawable.b39, UpperLowerCase.class));
        tabItems.add(new ItemSpec(getString(R.string.capitalize), R.drawable.b40, CapitalizeWords.class));
        tabItems.add(new ItemSpec(getString(R.string.capitalizesent), R.drawable.b41, CapitalizeSentences.class));
        tabItems.add(new ItemSpec(getString(R.string.reverse), R.drawable.b42, ReverseText.class));
        tabItems.add(new ItemSpec(getString(R.string.reversew), R.drawable.b43, ReverseWord.class));
        tabItems.add(new ItemSpec(getString(R.string.randomstring), R.drawable.b45, RandomString.class));
        tabItems.add(new ItemSpec(getString(R.string.replacetext), R.drawable.b46, ReplaceText.class));
        tabItems.add(new ItemSpec(getString(R.string.textsimilarity), R.drawable.b47, TextSimilarity.class));
        tabItems.add(new ItemSpec(getString(R.string.eng_to_rus), R.drawable.b48, RussianStroke.class));
    }

}
