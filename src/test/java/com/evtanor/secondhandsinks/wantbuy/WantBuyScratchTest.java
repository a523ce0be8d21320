package com.evtanor.secondhandsinks.wantbuy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evtanor.secondhandsinks.AppTest;
import com.evtanor.secondhandsinks.R;
import com.evtanor.secondhandsinks.myInfo.MyToBuyHallActivity;
import com.evtanor.secondhandsinks.tobuy.ToBuyHallActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WantBuyScratchTest extends AppTest {
	void idle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
	}

	@Test
	public void forms() {
		login("13800000001");
		ToBuyHallActivity hall = start(ToBuyHallActivity.class, null);
		ViewPager p = (ViewPager) hall.findViewById(R.id.pager);
		for (int i = 0; i < 12; i++) {
			try {
				p.setCurrentItem(i, false);
				idle();
				System.out.println("FORM " + i + " ok toast=" + ShadowToast.getTextOfLatestToast());
			} catch (Throwable t) {
				System.out.println("FORM " + i + " FAIL " + t);
			}
		}
	}

	@Test
	public void lists() {
		ToBuyListActivity list = start(ToBuyListActivity.class, null);
		for (int i = 0; i < 12; i++) {
			try {
				click(list.findViewById(new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10, R.id.text11, R.id.text12}[i]));
				idle();
				System.out.println("LIST " + i + " ok toast=" + ShadowToast.getTextOfLatestToast() + "\n" + texts(list));
			} catch (Throwable t) {
				System.out.println("LIST " + i + " FAIL " + t);
			}
		}
	}

	@Test
	public void mine() {
		login("13800000001");
		MyToBuyHallActivity hall = start(MyToBuyHallActivity.class, null);
		ViewPager p = (ViewPager) hall.findViewById(R.id.pager);
		for (int i = 0; i < 11; i++) {
			try {
				p.setCurrentItem(i, false);
				idle();
				System.out.println("MINE " + i + " ok toast=" + ShadowToast.getTextOfLatestToast() + "\n" + texts(hall));
			} catch (Throwable t) {
				System.out.println("MINE " + i + " FAIL " + t);
			}
		}
	}

	@Test
	public void otherAndTwoRows() throws Exception {
		login("13800000001");
		ToBuyHallActivity hall = start(ToBuyHallActivity.class, null);
		ViewPager p = (ViewPager) hall.findViewById(R.id.pager);
		idle();
		com.evtanor.secondhandsinks.tobuy.ToBuyWajiFragment f = null;
		for (android.support.v4.app.Fragment x : hall.getSupportFragmentManager().getFragments()) if (x instanceof com.evtanor.secondhandsinks.tobuy.ToBuyWajiFragment) f = (com.evtanor.secondhandsinks.tobuy.ToBuyWajiFragment) x;
		android.view.View v = f.getView();
		click(v.findViewById(R.id.add));
		android.widget.LinearLayout lines = (android.widget.LinearLayout) v.findViewById(R.id.brandlist);
		System.out.println("ROWS " + lines.getChildCount());
		for (int r = 0; r < 2; r++) {
			android.view.View line = lines.getChildAt(r);
			pick(line, R.id.provinceRel, r == 0 ? "山西省" : "江苏省");
			pick(line, R.id.tonRel, "6-20吨");
			pick(line, R.id.yearRel, "3-6年");
			pick(line, R.id.hourRel, "3000-6000小时");
			click(line.findViewById(R.id.brandRel));
			android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			box(pop, r == 0 ? "小松" : "日立").performClick();
			click(pop.findViewById(R.id.button2));
			((android.widget.EditText) line.findViewById(R.id.price)).setText("33");
			((android.widget.EditText) line.findViewById(R.id.num)).setText("1");
		}
		((android.widget.RadioButton) lines.getChildAt(1).findViewById(R.id.checkbox_2)).setChecked(true);
		click(v.findViewById(R.id.basicbutton));
		idle();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		int n = backend.Backend.store().table("tobuys").size();
		System.out.println("STORED " + backend.Backend.store().table("tobuys").subList(n - 2, n));
		System.out.println("NEXT " + shadowOf(hall).getNextStartedActivity());
		p.setCurrentItem(11, false);
		idle();
		com.evtanor.secondhandsinks.tobuy.ToBuyOtherFragment o = null;
		for (android.support.v4.app.Fragment x : hall.getSupportFragmentManager().getFragments()) if (x instanceof com.evtanor.secondhandsinks.tobuy.ToBuyOtherFragment) o = (com.evtanor.secondhandsinks.tobuy.ToBuyOtherFragment) x;
		v = o.getView();
		pick(v, R.id.provinceRel, "河南省");
		((android.widget.EditText) v.findViewById(R.id.desc)).setText("求购旋挖钻机");
		((android.widget.EditText) v.findViewById(R.id.price)).setText("80");
		((android.widget.EditText) v.findViewById(R.id.num)).setText("1");
		click(v.findViewById(R.id.basicbutton));
		idle();
		System.out.println("TOAST2 " + ShadowToast.getTextOfLatestToast());
		n = backend.Backend.store().table("tobuys").size();
		System.out.println("STORED2 " + backend.Backend.store().table("tobuys").get(n - 1));
	}

	private void pick(android.view.View form, int rel, String text) {
		click(form.findViewById(rel));
		android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) pop.findViewById(R.id.listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View item = list.getAdapter().getView(i, null, list);
			if (text.equals(((android.widget.TextView) item.findViewById(R.id.textView)).getText().toString())) {
				list.performItemClick(item, i, i);
				return;
			}
		}
		throw new AssertionError("no option " + text);
	}

	private static android.widget.CheckBox box(android.view.View view, String text) {
		if (view instanceof android.widget.CheckBox && text.equals(((android.widget.CheckBox) view).getText().toString())) return (android.widget.CheckBox) view;
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				android.widget.CheckBox b = box(list.getAdapter().getView(i, null, list), text);
				if (b != null) return b;
			}
		} else if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.CheckBox b = box(((android.view.ViewGroup) view).getChildAt(i), text);
				if (b != null) return b;
			}
		return null;
	}

	static void snap(android.view.View root, String name) throws Exception {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		try (java.io.FileOutputStream os = new java.io.FileOutputStream("/tmp/wb/" + name)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, os); }
	}

	@Test
	public void shots() throws Exception {
		login("13800000001");
		ToBuyHallActivity hall = start(ToBuyHallActivity.class, null);
		idle();
		snap(hall.getWindow().getDecorView(), "form.png");
		ToBuyListActivity list = start(ToBuyListActivity.class, null);
		idle();
		snap(list.getWindow().getDecorView(), "list.png");
		MyToBuyHallActivity mine = start(MyToBuyHallActivity.class, null);
		idle();
		click(mine.findViewById(R.id.edit1));
		idle();
		snap(mine.getWindow().getDecorView(), "mine.png");
		android.content.Intent i = new android.content.Intent().putExtra("json", backend.Backend.store().table("tobuys").getJSONObject(1).toJSONString());
		ToBuyWajiInfoActivity info = start(ToBuyWajiInfoActivity.class, i);
		snap(info.getWindow().getDecorView(), "info.png");
	}

	static android.widget.CheckBox firstBox(android.view.View view) {
		if (view instanceof android.widget.CheckBox) return (android.widget.CheckBox) view;
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				android.widget.CheckBox b = firstBox(list.getAdapter().getView(i, null, list));
				if (b != null) return b;
			}
		} else if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.CheckBox b = firstBox(((android.view.ViewGroup) view).getChildAt(i));
				if (b != null) return b;
			}
		return null;
	}

	@Test
	public void allForms() throws Exception {
		String[][] add = {{"34", "Power"}, {"38", "Power"}, {"36", "Boom"}, {"37", "Kilometre"}, {"39", "Kilometre"}, {"30", "HammerModel"}};
		for (String[] a : add) {
			com.alibaba.fastjson.JSONArray g = new com.alibaba.fastjson.JSONArray();
			g.add(new com.alibaba.fastjson.JSONObject().fluentPut("Value", "1;2").fluentPut("Text", a[1] + "一档"));
			backend.Backend.store().byId("protypes", a[0]).put(a[1], g);
		}
		com.alibaba.fastjson.JSONArray w = new com.alibaba.fastjson.JSONArray();
		w.add(new com.alibaba.fastjson.JSONObject().fluentPut("Value", "6;9").fluentPut("Text", "6-9米"));
		backend.Backend.store().table("protypes").add(new com.alibaba.fastjson.JSONObject().fluentPut("id", "41").fluentPut("typeName", "摊铺机").fluentPut("PavingWidth", w));
		backend.Backend.store().table("brands").add(new com.alibaba.fastjson.JSONObject().fluentPut("id", 901).fluentPut("brandName", "福格勒").fluentPut("proTypeId", "41"));
		login("13800000001");
		ToBuyHallActivity hall = start(ToBuyHallActivity.class, null);
		ViewPager p = (ViewPager) hall.findViewById(R.id.pager);
		String[] names = {"Waji","Zai","Tui","Ya","Ping","Tan","Qi","Zi","Beng","Jiao","Po","Other"};
		int[] rels = {R.id.provinceRel, R.id.tonRel, R.id.tonRelzhen, R.id.xingRel, R.id.gongRel, R.id.yearRel, R.id.hourRel};
		for (int i = 0; i < 12; i++) {
			try {
				p.setCurrentItem(i, false);
				idle();
				android.support.v4.app.Fragment f = null;
				for (android.support.v4.app.Fragment x : hall.getSupportFragmentManager().getFragments()) if (x.getClass().getSimpleName().equals("ToBuy" + names[i] + "Fragment")) f = x;
				android.view.View line = ((android.widget.LinearLayout) f.getView().findViewById(R.id.brandlist)).getChildAt(0);
				for (int rel : rels) {
					if (line.findViewById(rel) == null) continue;
					click(line.findViewById(rel));
					ListView list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
					list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
				}
				if (line.findViewById(R.id.brandRel) != null) {
					click(line.findViewById(R.id.brandRel));
					android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
					firstBox(pop).performClick();
					click(pop.findViewById(R.id.button2));
				}
				((android.widget.EditText) line.findViewById(R.id.price)).setText("20");
				((android.widget.EditText) line.findViewById(R.id.num)).setText("1");
				if (line.findViewById(R.id.desc) != null) ((android.widget.EditText) line.findViewById(R.id.desc)).setText("求购");
				int n = backend.Backend.store().table("tobuys").size();
				click(f.getView().findViewById(R.id.basicbutton));
				idle();
				int m = backend.Backend.store().table("tobuys").size();
				System.out.println("POST " + names[i] + " toast=" + ShadowToast.getTextOfLatestToast() + " stored=" + (m > n ? backend.Backend.store().table("tobuys").get(m - 1) : "NONE") + " next=" + shadowOf(hall).getNextStartedActivity());
			} catch (Throwable t) {
				t.printStackTrace(System.out);
				System.out.println("POST " + names[i] + " FAIL " + t);
			}
		}
	}

	@Test
	public void infos() throws Exception {
		ToBuyListActivity list = start(ToBuyListActivity.class, null);
		int[] tabs = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10, R.id.text11, R.id.text12};
		for (int i = 0; i < 12; i++) {
			try {
				click(list.findViewById(tabs[i]));
				idle();
				ViewPager p = (ViewPager) list.findViewById(R.id.pager);
				android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) p.getAdapter()).getItem(i);
				ListView lv = (ListView) f.getView().findViewById(R.id.datalist);
				if (lv.getAdapter().getCount() == 0) { System.out.println("INFO " + i + " empty"); continue; }
				lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
				android.content.Intent in = shadowOf(list).getNextStartedActivity();
				android.app.Activity a = start(Class.forName(in.getComponent().getClassName()).asSubclass(android.app.Activity.class), in);
				System.out.println("INFO " + i + " " + a.getClass().getSimpleName() + " " + texts(a).replace("\n", " | "));
			} catch (Throwable t) {
				t.printStackTrace(System.out);
				System.out.println("INFO " + i + " FAIL " + t);
			}
		}
		click(list.findViewById(R.id.text1));
		idle();
		ViewPager p = (ViewPager) list.findViewById(R.id.pager);
		android.view.View v = ((android.support.v4.app.FragmentStatePagerAdapter) p.getAdapter()).getItem(0).getView();
		for (int id : new int[]{R.id.proType, R.id.brand, R.id.more}) {
			try {
				click(v.findViewById(id));
				android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
				android.widget.CheckBox b = firstBox(pop);
				if (b != null) b.performClick();
				click(pop.findViewById(R.id.submit));
				idle();
				System.out.println("POP " + id + " ok rows=" + ((ListView) v.findViewById(R.id.datalist)).getAdapter().getCount() + " box=" + (b == null ? null : b.getText()));
			} catch (Throwable t) {
				t.printStackTrace(System.out);
				System.out.println("POP FAIL " + t);
			}
		}
	}

	@Test
	public void mineEdit() throws Exception {
		login("13800000001");
		MyToBuyHallActivity hall = start(MyToBuyHallActivity.class, null);
		ViewPager p = (ViewPager) hall.findViewById(R.id.pager);
		int[] edits = {R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5, R.id.edit6, R.id.edit7, R.id.edit8, R.id.edit10, R.id.edit11, R.id.edit12};
		for (int i = 0; i < 11; i++) {
			try {
				p.setCurrentItem(i, false);
				idle();
				click(hall.findViewById(edits[i]));
				idle();
				android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) p.getAdapter()).getItem(i);
				ListView lv = (ListView) f.getView().findViewById(R.id.datalist);
				String e = ((android.widget.Button) hall.findViewById(edits[i])).getText().toString();
				if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0) { System.out.println("MINE " + i + " empty edit=" + e); continue; }
				lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
				android.content.Intent in = shadowOf(hall).getNextStartedActivity();
				android.app.Activity a = start(Class.forName(in.getComponent().getClassName()).asSubclass(android.app.Activity.class), in);
				System.out.println("MINE " + i + " edit=" + e + " " + a.getClass().getSimpleName() + " " + texts(a).replace("\n", " | "));
			} catch (Throwable t) {
				t.printStackTrace(System.out);
				System.out.println("MINE " + i + " FAIL " + t);
			}
		}
	}
}
