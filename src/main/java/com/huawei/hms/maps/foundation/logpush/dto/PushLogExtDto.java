/*
 * Base of every log DTO here. It holds a free-form ext JSON object and ten string slots, extra01
 * to extra10, and converts them to and from the keys ext and extra_01 to extra_10. Subclasses call
 * fromJson and toJson first and then add their own keys, so these keys appear in the output of
 * every subclass whose toJson chains here. Each extra setter goes through a tagged setter that
 * turns null into "" and can prefix the value with a label. The untagged setters pass an empty
 * label, so they store the value unchanged.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展参数值
 */
public abstract class PushLogExtDto {

    /**
     * Serialized as a JSON string rather than a nested object; fromJson parses that string back
     * into a JSONObject.
     */
    public JSONObject ext;

    /**
     * The slots are stored in JSON under underscored keys (extra01 as extra_01), and a slot is
     * never null once any setter has run for it.
     */
    public String extra01;

    public String extra02;

    public String extra03;

    public String extra04;

    public String extra05;

    public String extra06;

    public String extra07;

    public String extra08;

    public String extra09;

    public String extra10;

    public void fromJson(JSONObject jsonObject) {
        JSONObject jsonObjectExt;
        try {
            // getString also returns the text of a nested object, so ext may arrive either as a
            // string or as an object. Text that is not valid JSON throws here, and because ext is
            // read first, no extra slot is read at all in that case.
            if (!jsonObject.isNull("ext")) {
                jsonObjectExt = new JSONObject(jsonObject.getString("ext"));
                setExt(jsonObjectExt);
            }

            // Read through the untagged setters, so a stored "cdnIp : x" comes back as the same
            // text and is not prefixed a second time.
            if (!jsonObject.isNull("extra_01")) {
                setExtra01(jsonObject.getString("extra_01"));
            }

            if (!jsonObject.isNull("extra_02")) {
                setExtra02(jsonObject.getString("extra_02"));
            }

            if (!jsonObject.isNull("extra_03")) {
                setExtra03(jsonObject.getString("extra_03"));
            }

            if (!jsonObject.isNull("extra_04")) {
                setExtra04(jsonObject.getString("extra_04"));
            }

            if (!jsonObject.isNull("extra_05")) {
                setExtra05(jsonObject.getString("extra_05"));
            }

            if (!jsonObject.isNull("extra_06")) {
                setExtra06(jsonObject.getString("extra_06"));
            }

            if (!jsonObject.isNull("extra_07")) {
                setExtra07(jsonObject.getString("extra_07"));
            }

            if (!jsonObject.isNull("extra_08")) {
                setExtra08(jsonObject.getString("extra_08"));
            }

            if (!jsonObject.isNull("extra_09")) {
                setExtra09(jsonObject.getString("extra_09"));
            }

            if (!jsonObject.isNull("extra_10")) {
                setExtra10(jsonObject.getString("extra_10"));
            }
        } catch (JSONException e) {
            // Slots set before the failure keep their new values, and later slots keep their
            // previous ones.
            LogM.d("PushLogExtDTO", "fromJsonObject() json error");
        }
    }

    public String getExtra01() {
        return extra01;
    }

    public String getExtra02() {
        return extra02;
    }

    public String getExtra03() {
        return extra03;
    }

    public String getExtra04() {
        return extra04;
    }

    public String getExtra05() {
        return extra05;
    }

    public String getExtra06() {
        return extra06;
    }

    public String getExtra07() {
        return extra07;
    }

    public String getExtra08() {
        return extra08;
    }

    public String getExtra09() {
        return extra09;
    }

    public JSONObject getExt() {
        return ext;
    }

    /**
     * Keeps the given object itself, so later changes to it show up in the next toJson.
     */
    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    /**
     * Like every setExtraNN, passes an empty tag, so the value is kept as-is except that null
     * becomes "".
     */
    public void setExtra03(String extra03) {
        setTaggedExtra03("", extra03);
    }

    public void setExtra04(String extra04) {
        setTaggedExtra04("", extra04);
    }

    public void setExtra05(String extra05) {
        setTaggedExtra05("", extra05);
    }

    public void setExtra06(String extra06) {
        setTaggedExtra06("", extra06);
    }

    public void setExtra07(String extra07) {
        setTaggedExtra07("", extra07);
    }

    public void setExtra08(String extra08) {
        setTaggedExtra08("", extra08);
    }

    public void setExtra09(String extra09) {
        setTaggedExtra09("", extra09);
    }

    public void setExtra10(String extra10) {
        setTaggedExtra10("", extra10);
    }

    public void setExtra01(String extra01) {
        setTaggedExtra01("", extra01);
    }

    public void setExtra02(String extra02) {
        setTaggedExtra02("", extra02);
    }

    /**
     * Builds the slot text from a tag and a value; the other nine tagged setters follow the same
     * steps for their own slot. A null or empty value first becomes "", and a non-empty tag then
     * gives "tag : value". For example, tag "k" with "v" yields "k : v", tag "k" with null yields
     * "k : ", and an empty tag with null yields "".
     */
    public void setTaggedExtra03(String tag, String extra03) {
        String final_Extra03;

        if (TextUtils.isEmpty(extra03)) {
            extra03 = "";
        }

        // TextUtils.isEmpty treats null and "" alike, so a null tag means no prefix.
        if (TextUtils.isEmpty(tag)) {
            final_Extra03 = extra03;
        } else {
            final_Extra03 = tag + " : " + extra03;
        }

        this.extra03 = final_Extra03;
    }

    public void setTaggedExtra04(String tag, String extra04) {
        String final_Extra04;

        if (TextUtils.isEmpty(extra04)) {
            extra04 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra04 = extra04;
        } else {
            final_Extra04 = tag + " : " + extra04;
        }

        this.extra04 = final_Extra04;
    }

    public void setTaggedExtra05(String tag, String extra05) {
        String final_Extra05;

        if (TextUtils.isEmpty(extra05)) {
            extra05 = "";
        }
        if (TextUtils.isEmpty(tag)) {
            final_Extra05 = extra05;
        } else {
            final_Extra05 = tag + " : " + extra05;
        }

        this.extra05 = final_Extra05;
    }

    public void setTaggedExtra06(String tag, String extra06) {
        String final_Extra06;

        if (TextUtils.isEmpty(extra06)) {
            extra06 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra06 = extra06;
        } else {
            final_Extra06 = tag + " : " + extra06;
        }

        this.extra06 = final_Extra06;
    }

    public void setTaggedExtra07(String tag, String extra07) {
        String final_Extra07;

        if (TextUtils.isEmpty(extra07)) {
            extra07 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra07 = extra07;
        } else {
            final_Extra07 = tag + " : " + extra07;
        }

        this.extra07 = final_Extra07;
    }

    public void setTaggedExtra08(String tag, String extra08) {
        String final_Extra08;

        if (TextUtils.isEmpty(extra08)) {
            extra08 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra08 = extra08;
        } else {
            final_Extra08 = tag + " : " + extra08;
        }

        this.extra08 = final_Extra08;
    }

    public void setTaggedExtra09(String tag, String extra09) {
        String final_Extra09;

        if (TextUtils.isEmpty(extra09)) {
            extra09 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra09 = extra09;
        } else {
            final_Extra09 = tag + " : " + extra09;
        }

        this.extra09 = final_Extra09;
    }

    public void setTaggedExtra10(String tag, String extra10) {
        String final_Extra10;

        if (TextUtils.isEmpty(extra10)) {
            extra10 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra10 = extra10;
        } else {
            final_Extra10 = tag + " : " + extra10;
        }

        this.extra10 = final_Extra10;
    }

    /**
     * Same rule for extra01: setTaggedExtra01("cdnFacilitator", "x") stores "cdnFacilitator : x".
     */
    public void setTaggedExtra01(String tag, String extra01) {
        String final_Extra01;

        if (TextUtils.isEmpty(extra01)) {
            extra01 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra01 = extra01;
        } else {
            final_Extra01 = tag + " : " + extra01;
        }

        this.extra01 = final_Extra01;
    }

    public void setTaggedExtra02(String tag, String extra02) {
        String final_Extra02;

        if (TextUtils.isEmpty(extra02)) {
            extra02 = "";
        }

        if (TextUtils.isEmpty(tag)) {
            final_Extra02 = extra02;
        } else {
            final_Extra02 = tag + " : " + extra02;
        }

        this.extra02 = final_Extra02;
    }

    public String getExtra10() {
        return extra10;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {
            // ext is put as its string form, matching fromJson, which parses the string back.
            if (ext != null) {
                object.put("ext", ext.toString());
            }

            // Slots equal to "" are skipped. A slot that an untagged setter cleared with null
            // therefore disappears from the output, while a tagged slot with an empty value is
            // still written as "tag : ".
            if (!TextUtils.isEmpty(extra01)) {
                object.put("extra_01", extra01);
            }

            if (!TextUtils.isEmpty(extra02)) {
                object.put("extra_02", extra02);
            }

            if (!TextUtils.isEmpty(extra03)) {
                object.put("extra_03", extra03);
            }

            if (!TextUtils.isEmpty(extra04)) {
                object.put("extra_04", extra04);
            }

            if (!TextUtils.isEmpty(extra05)) {
                object.put("extra_05", extra05);
            }

            if (!TextUtils.isEmpty(extra06)) {
                object.put("extra_06", extra06);
            }

            if (!TextUtils.isEmpty(extra07)) {
                object.put("extra_07", extra07);
            }

            if (!TextUtils.isEmpty(extra08)) {
                object.put("extra_08", extra08);
            }

            if (!TextUtils.isEmpty(extra09)) {
                object.put("extra_09", extra09);
            }

            if (!TextUtils.isEmpty(extra10)) {
                object.put("extra_10", extra10);
            }
        } catch (JSONException e) {
            // A failure is only logged, and keys put before it stay in the returned object.
            LogM.d("PushLogExtDTO", "toJSonObject() json error");
        }

        return object;
    }
}
