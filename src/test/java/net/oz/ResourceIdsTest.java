/*
 * Checks that the fixed resource numbers in the sg.vallavio id classes match the ones aapt
 * generates in net.oz.R. For each class, assertSameIds compares every static int field with the
 * field of the same name in the matching R class. It fails when no field was compared, so an empty
 * class cannot pass. Other checks cover styleable indexes and attributes, and resource names that
 * contain dots.
 */
package net.oz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sg.vallavio.DrawableIds;
import sg.vallavio.LayoutIds;
import sg.vallavio.StringResourceIds;
import sg.vallavio.Styleables;
import sg.vallavio.ViewIds;

/** The fixed numbers of sg.vallavio.*Ids stay equal to the ones aapt gives in net.oz.R. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	private static void assertSameIds(Class<?> constants, Class<?> generated) throws Exception {
		int count = 0;
		for (Field field : constants.getDeclaredFields()) {
			// Only static int fields are ids; arrays such as styleable lists and any instance
			// fields are skipped.
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class)
				continue;
			// getField throws NoSuchFieldException when R has no field of that name, which fails
			// the test as well.
			assertEquals(constants.getSimpleName() + "." + field.getName(), field.getInt(null),
					generated.getField(field.getName()).getInt(null));
			count++;
		}
		// A count of zero would mean nothing was checked.
		assertNotEquals(0, count);
	}

	@Test
	public void constantsEqualGeneratedIds() throws Exception {
		assertSameIds(ViewIds.class, R.id.class);
		assertSameIds(LayoutIds.class, R.layout.class);
		assertSameIds(DrawableIds.class, R.drawable.class);
		assertSameIds(StringResourceIds.class, R.string.class);
		// A styleable entry is an index into its int array, and the attribute at that index must
		// be the generated attr id.
		assertEquals(Styleables.Carousel_maxTheta, R.styleable.Carousel_maxTheta);
		assertEquals(Styleables.Carousel[Styleables.Carousel_maxTheta], R.attr.maxTheta);
		// The same check, for the refreshInterval attribute of the AdView styleable.
		assertEquals(Styleables.com_admob_android_ads_AdView[Styleables.com_admob_android_ads_AdView_refreshInterval],
				R.attr.refreshInterval);
	}

	@Test
	public void dottedNameResolvesToItsConstant() {
		Context context = RuntimeEnvironment.getApplication();
		// aapt turns each dot in a resource name into an underscore in R, so the dotted name must
		// resolve to the constant with underscores.
		assertEquals(StringResourceIds.Coupon__error_101_2,
				context.getResources().getIdentifier("Coupon__error_101.2", "string", context.getPackageName()));
		assertEquals(StringResourceIds.Coupon__empty_1,
				context.getResources().getIdentifier("Coupon__empty.1", "string", context.getPackageName()));
		// The constant must name a string resource that actually has text.
		assertNotEquals("", context.getString(StringResourceIds.Coupon__empty_1));
	}
}
