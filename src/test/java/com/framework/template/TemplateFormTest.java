/*
 * Builds a service form from template JSON in a real activity and checks what the user sees and
 * submits. Each test starts from a fresh form: the JSON is parsed into TemplateViewInfo objects,
 * GroupLinearLayout becomes the content view, and initLayout adds one TemplateItemView per shown
 * field. The tests find each field's EditText, type into it, and then call
 * getUserInputDatasByCheck. That call either returns the values, which toAttrJsonArray serialises,
 * or returns null and shows the required field's toast.
 */
package com.framework.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.framework.template.base.GroupLinearLayout;
import com.framework.template.base.TemplateItemView;
import com.framework.template.copy.TemplateViewParser;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.style.TemplateStyle;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TemplateFormTest {

    // A service form as the order screens receive it in "data".
    private static final String TEMPLATE = "["
            + "{\"widgetType\":\"textarea\",\"attrInstId\":\"a2\",\"title\":\"描述\",\"seq\":2,\"readable\":1,\"writable\":1,\"required\":0},"
            + "{\"widgetType\":\"text\",\"attrInstId\":\"a1\",\"title\":\"联系人\",\"seq\":1,\"readable\":1,\"writable\":1,"
            + "\"required\":1,\"markedWords\":\"请填写联系人\"},"
            + "{\"widgetType\":\"text\",\"attrInstId\":\"a3\",\"title\":\"隐藏\",\"seq\":3,\"readable\":0,\"writable\":1}]";

    private GroupLinearLayout layout;

    @Before
    public void buildForm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TemplateViewInfo> infos = TemplateViewParser.parseViewInfos(new JSONArray(TEMPLATE));
        layout = new GroupLinearLayout(activity);
        activity.setContentView(layout);
        layout.initLayout(activity, infos, new TemplateStyle(activity), null);
    }

    /**
     * Keeps only the children that are TemplateItemView, in layout order, so any other views the
     * layout inserts between fields are ignored.
     */
    private ArrayList<TemplateItemView> items() {
        ArrayList<TemplateItemView> items = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof TemplateItemView) {
                items.add((TemplateItemView) layout.getChildAt(i));
            }
        }
        return items;
    }

    /**
     * Depth-first search for the first EditText in the view's tree; it returns null when there is
     * none, so setText on the result would throw for a field without an input.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void readableFieldsRenderInSeqOrderAndSubmitTheirValues() throws Exception {
        ArrayList<TemplateItemView> items = items();
        // Only a1 and a2 appear because a3 is not readable, and a1 comes first because its seq is
        // 1 even though it is second in the JSON.
        assertEquals(2, items.size());
        assertEquals("a1", items.get(0).getAttrInstId());
        assertEquals("a2", items.get(1).getAttrInstId());

        // The spaces around the name are there to show that the submitted attrValue is trimmed.
        input(items.get(0)).setText(" 张三 ");
        input(items.get(1)).setText("门口水管漏水");

        // The submitted array keeps form order and has one attrInstId and attrValue pair per
        // readable field.
        JSONArray submitted = TemplateViewParser.toAttrJsonArray(layout.getUserInputDatasByCheck());
        assertEquals("[{\"attrInstId\":\"a1\",\"attrValue\":\"张三\"},"
                + "{\"attrInstId\":\"a2\",\"attrValue\":\"门口水管漏水\"}]", submitted.toString());
    }

    @Test
    public void emptyRequiredFieldIsRefusedWithItsMarkedWords() {
        // Only the optional description is filled, so the required a1 field fails the check: the
        // method returns null and the toast shows that field's markedWords.
        input(items().get(1)).setText("只填了描述");
        assertNull(layout.getUserInputDatasByCheck());
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
    }
}
