/*
 * Tests of the set-meal screen start from the menu: openPackage goes through the 套餐 header to 双人套餐
 * and waits for PackageFrag, tapPkgItem and picked act on one component card found by its name,
 * and cartPkgItems reads the chosen components back from the first cart line. The tests cover
 * picking within a group, leaving with too few picks, a blank surcharge in the data file, and the
 * price shown in T15 mode.
 */
package com.zaldario.tankmenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zaldario.tankmenu.menu_data.MenuData;
import com.zaldario.tankmenu.menu_data.entity.PackageItem;
import com.zaldario.tankmenu.menu_data.entity.ShopCartItem;

/** A set meal's groups are chosen within their limits and the meal is added to the cart. */
public class PackageTest extends MenuTestBase {

	/**
	 * Finds the component's name label in the package list and returns its parent, so the card's
	 * picture and tick are looked up beside that label.
	 */
	private View pkgItem(String name) {
		return (View) textView(in("PackageFrag", R.id.list_frag_menu_packageinfo), R.id.name_adapter_frag_main_grid, name)
				.getParent();
	}

	private void tapPkgItem(String name) {
		click(pkgItem(name).findViewById(R.id.image_adapter_frag_main_grid));
	}

	/**
	 * A component counts as picked only while its tick image is visible.
	 */
	private boolean picked(String name) {
		return pkgItem(name).findViewById(R.id.img_adapter_frag_main_grid_sel).getVisibility() == View.VISIBLE;
	}

	private List<String> cartPkgItems() {
		List<String> names = new ArrayList<>();
		// Each listPkgItem entry is a map holding the component under the ShopCartItem.PKG_ITEM
		// key.
		for (Object o : MenuData.getInstance().getShopCartOper().getShopCartItemList().get(0).listPkgItem)
			names.add(((PackageItem) ((Map<?, ?>) o).get(ShopCartItem.PKG_ITEM)).foodName);
		return names;
	}

	private void openPackage() {
		openMenu();
		tapHeader("套餐");
		tapPicture("双人套餐");
		assertShown("PackageFrag");
	}

	@Test
	public void groupsChosenWithinLimitsAndPackageAdded() throws Exception {
		syncedCover("T12");
		openPackage();
		assertEquals(asList("  2选1", "  1选1"),
				texts(in("PackageFrag", R.id.list_frag_menu_packageinfo), R.id.txt_adapter_frag_menu_pkg_group));
		click(in("PackageFrag", R.id.btn_frag_menu_foodinfo_dx));
		tapPkgItem("鱼香肉丝");
		// The first tap leaves 鱼香肉丝 unticked; after 宫保鸡丁 is ticked, tapping 鱼香肉丝 ticks it and
		// unticks 宫保鸡丁, so the test expects one pick at a time.
		assertEquals(false, picked("鱼香肉丝"));
		tapPkgItem("宫保鸡丁");
		tapPkgItem("鱼香肉丝");
		assertEquals(true, picked("鱼香肉丝"));
		assertEquals(false, picked("宫保鸡丁"));

		click(in("PackageFrag", R.id.back));
		assertEquals(asList("青岛啤酒", "鱼香肉丝"), cartPkgItems());
		assertEquals("共 ¥ 88", text(R.id.txt_frag_menu_main_total));
	}

	@Test
	public void packageShortOfPicksIsDroppedOnConfirmOrKeptOpenOnCancel() throws Exception {
		syncedCover("T12");
		openPackage();
		click(in("PackageFrag", R.id.btn_frag_menu_foodinfo_dx));
		tapPkgItem("宫保鸡丁");
		click(in("PackageFrag", R.id.back));
		// With one pick short, back asks first: the negative button keeps PackageFrag open, and
		// the positive one closes it with nothing added.
		assertEquals(activity.getString(R.string.dialog_msg_package_sel), dialogMessage());
		dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertShown("PackageFrag");
		click(in("PackageFrag", R.id.back));
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, fragment("PackageFrag"));
		assertEquals(0, MenuData.getInstance().getShopCartOper().getShopCartItemList().size());
		assertEquals("购物车是空的", text(R.id.txt_frag_menu_main_total));
	}

	@Test
	public void blankSurchargeOfAPackageItemAddsNothing() throws Exception {
		syncedCover("T12", new DataEdit() {
			public void edit(Path modeDir) throws Exception {
				// 宫保鸡丁's line of 双人套餐: its surcharge column (16, 9 wide) left blank
				Path table = modeDir.resolve("菜品套餐内容表.TXT");
				byte[] b = Files.readAllBytes(table);
				// Checking for '0' first makes the test fail if the data row no longer has that
				// layout, rather than blanking some other byte.
				assertEquals('0', b[16]);
				b[16] = ' ';
				Files.write(table, b);
			}
		});
		openMenu();
		tapHeader("套餐");
		// The blank surcharge still gives the card 88.00 and adds exactly 88 to the total.
		assertEquals("88.00", ((TextView) card(menuGrid(), "双人套餐").findViewById(R.id.price_adapter_frag_main_grid))
				.getText().toString());
		cardButton("双人套餐", R.id.btn_adapter_frag_main_grid_add);
		assertEquals("共 ¥ 88", text(R.id.txt_frag_menu_main_total));
	}

	@Test
	public void t15SetMealShowsItsPrice() throws Exception {
		syncedCover("T15");
		openMenu();
		assertEquals("88.00", ((TextView) card(menuGrid(), "双人套餐").findViewById(R.id.price_adapter_frag_main_grid))
				.getText().toString());
	}
}
