package com.alnezo.fastentools.tabs.misc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.listeners.BaseActivity;
import app.calc.util.CalcUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.alnezo.fastentools.R;

import java.util.ArrayList;
import java.util.List;

public class Marks extends BaseActivity {
	public EditText chancesEdit;
	public EditText targetEdit;
	public EditText inputEdit;
	public CheckBox halfCheckBox;
	public CardView resultCard;
	public ListView resultList;
	public boolean usesLetters = false;
	public TextInputLayout inputLayout;

	@Override
	public int getTitleId() {
		return R.string.marks_title;
	}

	@Override
	public int getLayoutId() {
		return R.layout.marks;
	}

	@Override
	public void calculate() {
		try {
			if (inputLayout.isErrorEnabled()) inputLayout.setErrorEnabled(false);
			resultCard.setVisibility(View.INVISIBLE);
			if (TextUtils.isEmpty(inputEdit.getText())
					|| TextUtils.isEmpty(targetEdit.getText())
					|| TextUtils.isEmpty(chancesEdit.getText()))
				return;
			boolean useHalf = !halfCheckBox.isChecked();
			String text = inputEdit.getText().toString()
					.trim();
			usesLetters = false;
			while (text.contains("  ")) text = text.replaceAll(" {2}", " ");
			String[] in = text.split(" ");
			if ("UFEDCBASO".contains(in[0].toUpperCase()))
				usesLetters = true;
			float avg = 0F;
			int length = 0;
			List<String> results = new ArrayList<>();

			for (String s : in) {
				if (!"UFEDCBASO".contains(s.toUpperCase())) {
					avg += Integer.parseInt(s);
					length++;
				} else {
					if ("UFEDCBASO".contains(s.toUpperCase())) {
						avg += "UFEDCBASO".indexOf(s.toUpperCase()) + 1;
						length++;
					}
				}
			}
			int targetIndex, currentMark;
			char targetLetter = '\u0000';
			String target = targetEdit.getText().toString();
			if ("UFEDCBASO".contains(target.toUpperCase())
					&& !TextUtils.isEmpty(targetEdit.getText())) {
				currentMark = "UFEDCBASO".indexOf(target.toUpperCase()) + 1;
				targetLetter = target.toUpperCase().charAt(0);
				usesLetters = true;
			} else if (!"UFEDCBASO".contains(target.toUpperCase())
					&& !TextUtils.isEmpty(targetEdit.getText())) {
				currentMark = Integer.parseInt(target);
				if (usesLetters) targetLetter = "UFEDCBASO".charAt(currentMark - 1);
			} else {
				currentMark = (Math.round(avg / (float) length) + 1);
				targetLetter = "UFEDCBASO".charAt(currentMark - 1);
			}
			targetIndex = currentMark;
			int chances = Integer.parseInt(chancesEdit.getText().toString());
			int up = usesLetters
					? 9
					: currentMark <= 5
					? 5
					: currentMark <= 10
					? 10
					: currentMark + 1;
			int c;

			++currentMark;
			if (Math.round(avg / (float) length) < targetIndex) {
				StringBuilder input = new StringBuilder();
				float a = avg;
				int div = length, add = targetIndex;
				for (int ll = 0; ll < chances; ll++) {
					a = a + add;
					div = div + 1;
					if (usesLetters) {
						input.append(targetLetter).append(" ");
					} else input.append(add).append(" ");
					float curmark = a / (float) div;
					if (Math.round(curmark) >= targetIndex) {
						String progress = input.toString();
						if (Math.round(10 * curmark) - Math.round(curmark - 1) * 10 == 5
								&& Math.round(curmark) == targetIndex)
							progress += ", but it will be 0.5";
						if (!progress.contains(", but it will be 0.5") || !useHalf) {
							results.add(progress);
							break;
						}
					}
				}
				int curmark = currentMark;
				for (c = curmark; c <= up && results.size() < 1000; c++) {
					int iMnoz = 0;
					float curMark = 0F;
					while (iMnoz <= chances
							&& results.size() < 1000
							&& ((Math.round(curMark) < targetIndex && !useHalf)
							|| Math.round(curMark - 0.5) <= targetIndex)) {
						++iMnoz;
						float csAvg = (iMnoz * c) + avg;
						curMark = (csAvg / (float) (iMnoz + length));
						String progress = buildSequence(iMnoz, c,
								curMark, targetIndex);
						if ((Math.round(curMark) >= targetIndex
								&& results.size() < 1000 && results.size() == 0)
								|| (Math.round(curMark) >= targetIndex && results.size() < 1000
								&& (results.get(results.size() - 1)).length()
								- progress.length() > 0
								&& !progress.contains(",")
								&& !results.get(results.size() - 1).contains(","))
								|| (Math.round(curMark) >= targetIndex && results.size() < 1000
								&& (results.get(results.size() - 1)).indexOf(',') + 1
								- progress.length() > 0 && !progress.contains(","))
								|| (Math.round(curMark) >= targetIndex && results.size() < 1000
								&& (results.get(results.size() - 1)).length()
								- progress.indexOf(',') + 1 > 0 && progress.contains(","))) {
							if (!progress.contains(", but it will be 0.5") || !useHalf)
								results.add(progress);
							else continue;
							break;
						} else if (results.size() < 1000) continue;
						break;

					}
				}
				int pos = 0;
				for (String s : results)
					results.set(pos++, s.replace(", but it will be 0.5",
							""));
				if (results.size() > 0) {
					resultCard.setVisibility(View.VISIBLE);
					ArrayAdapter<String> adapter = new ArrayAdapter<>(Marks.this,
							android.R.layout.simple_list_item_1, results);
					resultList.setAdapter(adapter);
				} else {
					inputLayout.setErrorEnabled(true);
					inputLayout.setError(getString(R.string.needmoretries));
					resultCard.setVisibility(View.GONE);
					ArrayAdapter<String> adapter = new ArrayAdapter<>(Marks.this,
							android.R.layout.simple_list_item_1, results);
					resultList.setAdapter(adapter);
				}
			} else if (usesLetters) {
				inputLayout.setErrorEnabled(true);
				inputLayout.setError(getString(R.string.youalreadyhave) + " " +
						"UFEDCBASO".charAt(targetIndex - 1));
				resultCard.setVisibility(View.GONE);
			} else {
				inputLayout.setErrorEnabled(true);
				inputLayout.setError(getString(R.string.youalreadyhave) + " " + targetIndex);
				resultCard.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			inputLayout.setError(getString(R.string.inputerror));
		}
	}

	@Override
	public void reset() {
		CalcUtils.clearTexts(chancesEdit, targetEdit, inputEdit);
		String[] l = new String[]{""};
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				R.layout.item_list_out, l);
		resultList.setAdapter(adapter);
		resultCard.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initViews() {
		chancesEdit = findViewById(R.id.Chances);
		targetEdit = findViewById(R.id.Nd);
		inputEdit = findViewById(R.id.Input);
		halfCheckBox = findViewById(R.id.checkBox2);
		inputLayout = findViewById(R.id.input_lay);
		inputLayout.setErrorEnabled(false);
		CalcUtils.addWatcher(textWatcher, new EditText[]{chancesEdit, targetEdit, inputEdit});
		resultList = findViewById(R.id.listView);
		resultList.setOnItemClickListener((adapterView, view, position, id) -> {
			String str = String.valueOf(adapterView.getItemAtPosition(position));
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("", str);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(), getString(R.string.skopirovano)
					+ ": " + ((TextView) view).getText().toString(), Toast.LENGTH_SHORT).show();
		});
		calcUtils.clearHints(new TextView[]{targetEdit, chancesEdit, inputEdit});
		CalcUtils.setTextColors(calcUtils.settings.getInputColor(), new TextView[]{targetEdit, chancesEdit, inputEdit});
		resultCard = findViewById(R.id.out);
		resultCard.setVisibility(View.INVISIBLE);
	}

	public final String buildSequence(int iMnoz, int c, float curmark, int targetIndex) {
		StringBuilder input = new StringBuilder();
		for (int j = 0; j < iMnoz; j++) {
			if (!usesLetters)
				input.append(c).append(" ");
			else
				input.append("UFEDCBASO".charAt(c - 1)).append(" ");
		}
		if (Math.round(10 * curmark) - Math.round(curmark - 1) * 10 == 5
				&& Math.round(curmark) == targetIndex) {
			input.append(", but it will be 0.5");
		}
		return input.toString();
	}
}
