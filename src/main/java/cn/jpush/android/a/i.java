/*
 * Validates tag and alias settings and sends them on, with two entry points. The callback entry
 * point checks the environment. When a callback is given, it files a bridge under a sequence value
 * from b.a.b.f.f() and hands alias and tags to ServiceInterface. Otherwise it reports an error
 * code straight to the callback. The Bundle handler applies a shared rate limit, validates alias
 * and tags, caps the joined tags by byte length and sends a JSON request, broadcasting any
 * rejection with the sequence attached.
 */
package cn.jpush.android.a;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.service.ServiceInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tag/Alias操作工具类
 * 处理Tag和Alias的设置、验证、限频等业务逻辑
 */
public final class i {

    /**
     * Table of log texts, bundle keys and the broadcast action, filled once by the static block
     * and read only by fixed index.
     */
    private static final String[] z;

    /**
     * 调用时间队列
     */
    private static ConcurrentLinkedQueue<Long> a;

    static {
        // 逐字符与5位循环密钥异或解码
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int slot = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (slot == 0 ? 56 : slot == 1 ? 30 : slot == 2 ? 50 : slot == 3 ? 122 : 26));
            }
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
        // Created once per class load and shared by every caller of a(long), with the oldest
        // accepted call time at the head.
        a = new ConcurrentLinkedQueue<Long>();
    }

    /**
     * 检查下发是否过于频繁（10秒内最多10次）
     * 
     * @param time 当前时间戳
     * @return 0-不限频, 1-当前限频, 2-无效间隔(时间回退)
     */
    private static int a(long time) {
        // The window test applies only once ten times are stored; with fewer, each call is
        // accepted and recorded.
        if (a.size() >= 10) {
            // Measures from the oldest of the stored times. Example: oldest 1000 and now 5000
            // gives 4000, which is at most 10000, so 1 is returned; now 12000 gives 11000, so the
            // call is accepted.
            long timeDiff = time - a.element();
            if (timeDiff < 0) {
                // 时间回退,清空队列
                a.clear();
                // With the queue cleared, the next call is accepted and starts a fresh window.
                return 2;
            }
            if (timeDiff <= 10000L) {
                // 限频,不存储当前请求的时间
                return 1;
            }
            // 超出时间窗口，移除旧记录
            while (a.size() >= 10) {
                // With exactly ten stored this drops only the head, and the offer below brings the
                // count back to ten.
                a.poll();
            }
        }
        // 不限频
        a.offer(time);
        return 0;
    }

    /**
     * 发送结果广播
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param time 时间戳
     */
    private static void a(Context context, int errorCode, long time) {
        // Any failure while building or sending the broadcast is logged and swallowed, so callers
        // that return right after still finish normally.
        try {
            Intent intent = new Intent();
            intent.addCategory(cn.jpush.android.a_2.c);
            intent.setAction(z[2]);
            intent.putExtra(z[1], errorCode);
            // The handler passes its sequence here, so a receiver can match the error code to the
            // request.
            intent.putExtra(z[3], time);
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            cn.jpush.android.d.e.h(z[4], z[0] + e.getMessage());
        }
    }

    /**
     * 通知结果回调
     */
    private static void a(int errorCode, cn.jpush.android.api.a_2 bridge) {
        // With no bridge or no callback, the error code is dropped without any report.
        if (bridge != null && bridge.c != null) {
            bridge.c.gotResult(errorCode, bridge.a, bridge.b);
        }
    }

    /**
     * 过滤有效的Tag列表
     * 
     * @param tags 原始Tag集合
     * @return 过滤后的有效Tag集合，如果原始集合为null则返回null
     */
    public static Set<String> a(Set<String> tags) {
        // Null gives null and an empty set is returned as the same instance, so callers can tell
        // no tags from an empty set.
        if (tags == null) {
            return null;
        }
        if (tags.isEmpty()) {
            return tags;
        }

        // LinkedHashSet keeps the input iteration order for the tags that survive.
        LinkedHashSet<String> validTags = new LinkedHashSet<String>();

        // 检查是否超过最大数量限制
        int count = 0;
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)
                    && cn.jpush.android.d.g.a(tag)) {
                validTags.add(tag);
                count++;
                // Stops after 1000 valid tags; tags after that are neither kept nor logged as
                // invalid.
                if (count >= 1000) {
                    cn.jpush.android.d.e.h(z[4], z[6]);
                    break;
                }
            } else {
                cn.jpush.android.d.e.j(z[4], z[5] + tag);
            }
        }
        return validTags;
    }

    /**
     * 将Set中的有效Tag拼接为字符串
     *
     * @param tagSet Tag集合
     *               1. 如果传入的 tagSet 为 null, 返回null
     *               2. 如果传入的 tagSet 为 {}, 返回空字符串
     * @return 拼接后的字符串
     */
    public static String b(Set<String> tagSet) {
        if (tagSet == null) {
            return null;
        }

        if (tagSet.isEmpty()) {
            return "";
        }

        // Starts as null, so a non-empty set in which every tag fails validation yields null, not
        // an empty string.
        String tags = null;
        int count = 0;

        for (String tag : tagSet) {
            if (!TextUtils.isEmpty(tag)
                    && cn.jpush.android.d.g.a(tag)) {
                tags = tags != null ? tags + "" + tag : tag;
                count++;
                // Same 1000-tag cap as a(Set).
                if (count >= 1000) {
                    break;
                }
            } else {
                cn.jpush.android.d.e.j(z[4], z[10] + tag);
            }
        }
        return tags;
    }

    /**
     * 处理 Tag/Alias 设置请求。
     */
    public static void a(Context context, Bundle data, d_2 reflect) {
        String alias = data.getString(z[16]);
        ArrayList<String> tagList = data.getStringArrayList(z[19]);
        // Defaults to 0 when absent; used to tag result broadcasts and the outgoing request.
        long sequence = data.getLong(z[21], 0);
        HashSet<String> tags = tagList != null ? new HashSet<String>(tagList) : null;

        long now = System.currentTimeMillis();
        // The rate check runs before validation, so an accepted but invalid request still takes a
        // slot in the window.
        int frequency = a(now);
        if (frequency != 0) {
            cn.jpush.android.d.e.g(z[4], frequency == 1 ? z[13] : z[15]);
            // Result 1 maps to code k; result 2 (clock went back) maps to code m.
            a(context, frequency == 1 ?
                    JPushInterface.a_2.k : JPushInterface.a_2.m, sequence);
            return;
        }

        // A null alias skips validation and is left out of the JSON.
        if (alias != null) {
            int error = cn.jpush.android.d.g.b(alias);
            if (error != 0) {
                cn.jpush.android.d.e.d(z[4], z[17] + alias + z[24]);
                a(context, error, sequence);
                return;
            }
        }

        if (tags != null) {
            int error = cn.jpush.android.d.g.a(tags);
            if (error != 0) {
                cn.jpush.android.d.e.d(z[4], z[23]);
                a(context, error, sequence);
                return;
            }
        }

        // An empty tag set gives an empty string, which is non-null and still sent; a set with no
        // valid tag gives null.
        String tagsString = b(tags);

        if (alias != null || tagsString != null) {
            if (tagsString != null) {
                String cleanString = tagsString.replaceAll("", "");
                // Counts bytes in the default charset, so multi-byte characters weigh more toward
                // the 7000 limit.
                int length = !TextUtils.isEmpty(cleanString) ? cleanString.getBytes().length + 0 : 0;
                cn.jpush.android.d.e.a(z[4], z[18] + length);
                // Over 7000 bytes, the request is rejected with code h before any JSON is built.
                if ((length <= 7000 ? 1 : 0) == 0) {
                    a(context, JPushInterface.a_2.h, sequence);
                    cn.jpush.android.d.e.h(z[4], z[11]);
                    return;
                }
            }

            cn.jpush.android.d.e.d(z[4], z[20] + alias + z[22] + tagsString);
            // Only non-null fields are written, under the same keys used to read the Bundle.
            JSONObject json = new JSONObject();
            try {
                if (alias != null) {
                    json.put(z[16], alias);
                }
                if (tagsString != null) {
                    json.put(z[19], tagsString);
                }
                cn.jpush.a.b_2 request = new cn.jpush.a.b_2(sequence, b.a.b.f.b(), json.toString());
                if (reflect == null) {
                    // Without reflect this only logs; no broadcast is sent, so no result is
                    // reported for this sequence.
                    cn.jpush.android.d.e.i(z[4], z[14]);
                } else {
                    reflect.a(request, 20000);
                }
            } catch (JSONException e) {
                cn.jpush.android.d.e.g(z[4], z[25] + e.getMessage());
            }
        } else {
            // Reached when the alias is null and the tags are absent or all invalid.
            cn.jpush.android.d.e.j(z[4], z[12]);
            a(context, JPushInterface.a_2.a, sequence);
        }
    }

    /**
     * 设置Tag和Alias，结果通过回调返回
     *
     * @param context 上下文
     */
    public static void a(Context context, final String alias, final Set<String> tags, final TagAliasCallback tagAliasCallback) {
        if (context == null) {
            // A null context throws instead of reaching the callback.
            throw new IllegalArgumentException(z[7]);
        }
        // This check only logs; processing continues either way.
        if (b.a.b.f.e() && !cn.jpush.android.d.a_2.a(context)) {
            cn.jpush.android.d.e.d(z[4], z[8]);
        }

        long time = System.currentTimeMillis();
        // Built before the checks so each error path below can report through it.
        final cn.jpush.android.api.a_2 requestBridge = new cn.jpush.android.api.a_2(alias, tags, tagAliasCallback, time);

        // 获取errorCode
        int errorCode;
        if (ServiceInterface.d(context)) {
            errorCode = JPushInterface.a_2.l;
        } else {
            // 确保使用ApplicationContext
            Context appContext = (context instanceof Application) ? context : context.getApplicationContext();

            if (!cn.jpush.android.a_2.a(appContext)) {
                errorCode = JPushInterface.a_2.i;
            } else {
                // 获取sequence
                long sequence = b.a.b.f.f();

                if (requestBridge.c != null) {
                    // This path returns without calling the callback, so a result can reach it
                    // only through this registration under the sequence.
                    cn.jpush.android.service.d_2.a().a(Long.valueOf(sequence), requestBridge);
                }

                cn.jpush.android.d.e.e(z[4], z[9] + sequence);

                cn.jpush.android.service.d_2.a().a(appContext);

                // 构建tags列表
                ArrayList<String> arrayList = null;
                if (tags != null) {
                    // The service takes a list, so the set is copied in its iteration order.
                    arrayList = new ArrayList<String>(tags);
                }
                ServiceInterface.a(appContext, alias, arrayList, sequence);
                return;
            }
        }

        // 通知结果
        a(errorCode, requestBridge);
    }
}
