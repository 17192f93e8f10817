/*
 * Supplies fixed category-to-tag lists for the image browser and turns a request type, category,
 * tag and page into one of three DanmoApi calls. Each call gets a callback object from this
 * package. When the call completes, that callback hands the raw JSON string back to parseList on
 * this shared instance and forwards the resulting ImageItem list to the caller's DataCallback.
 * parseList flattens top-level entries and nested arrays into one list, reading one of two field
 * layouts, and drops entries whose image URL contains ".gif".
 */
package com.pelrador.app.dhertool.netimage.loader;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;
import com.pelrador.app.dhertool.netimage.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader {
    /**
     * Created lazily by getInstance; the fields hold only the constant arrays, so one instance
     * serves every request.
     */
    private static CategoryLoader instance = null;

    /**
     * Request types read by loadByType; only TYPE_PAGE and TYPE_ITEM are tested there, so
     * TYPE_LIST and any other value fall through to loadFiltered.
     */
    public final int TYPE_LIST = 1001;
    public final int TYPE_PAGE = 2001;
    public final int TYPE_ITEM = 3001;

    /**
     * Each tag array keeps its order when getCategoryMap copies it into a list, and nothing here
     * modifies the arrays after construction.
     */
    private String[] newsTags = new String[]{"游戏", "国际", "汽车", "体育", "国内", "社会", "娱乐"};

    private String[] beautyTags = new String[]{"全部", "甜素纯", "有沟必火", "甜美", "萝莉",
            "清纯", "泳装", "唯美", "粉红菇凉", "车模", "时尚", "女神", "居家小妹", "风情",
            "摄影", "短发", "秀色丽影", "妹纸", "粉嫩", "小清新", "自拍照", "高挑", "可爱",
            "惊艳", "足球宝贝", "日韩美女", "长腿美女", "chinajoy"};

    private String[] funnyTags = new String[]{"全部", "搞笑人物", "招牌标语", "萌宠", "恶搞", "屌丝",
            "错觉", "雅蠛蝶", "情侣", "奇葩", "熊孩子", "雷人", "暴走漫画", "山寨", "找亮点",
            "创意", "有爱", "邪恶", "PS", "喵星人", "萌货", "卖萌", "蛋疼", "夫妻", "碉堡了",
            "汪星人", "搞笑精品", "艺术", "没节操", "损友", "漫画"};

    private String[] wallpaperTags = new String[]{"全部", "世界风光", "动物", "国内风光", "温馨家居",
            "明星", "影视", "日韩明星", "汽车", "动漫", "摄影", "植物", "游戏", "体育",
            "欧美影视", "军事", "微软", "萌宠", "静物", "卡通", "清新", "优质", "日历",
            "手绘", "大陆明星", "炫彩", "唯美", "可爱", "美女", "创意"};

    private String[] starTags = new String[]{"全部", "范冰冰", "刘亦菲", "张柏芝", "高圆圆", "柳岩",
            "林志玲", "李冰冰", "孙俪", "汤唯", "赵奕欢", "姚晨", "舒淇", "张歆艺", "章子怡",
            "周韦彤", "李小璐", "周迅", "权志龙", "黄晓明", "吴秀波", "李宇春", "韩庚", "王力宏",
            "张雨绮", "宋慧乔", "EXO", "BigBang", "Red Velvet", "EXID", "池昌旭", "AOA",
            "BEAST", "CNBLUE", "A Pink", "SHINee", "IU", "UNIQ", "Girl's Day", "T-ARA",
            "Infinite", "防弹少年团", "iKON", "2NE1", "Super Junior", "2PM", "GOT7", "TFBOYS",
            "少女时代", "郑秀妍", "WINNER", "李钟硕", "金宇彬", "金秀贤", "华晨宇", "杨洋",
            "陈学冬", "黄子韬", "鹿晗", "吴亦凡", "4Minute", "郑秀晶", "张杰", "周笔畅",
            "周杰伦", "杨幂", "魏晨", "VIXX", "唐嫣", "宋茜", "神话", "JYJ", "miss A",
            "马天宇", "林更新", "李易峰", "刘诗诗", "李敏镐", "井柏然", "胡歌", "F(X)", "邓紫棋",
            "东方神起", "陈伟霆", "陈奕迅", "BTOB", "B1A4"};

    private String[] homeTags = new String[]{"全部", "新古典", "乡村田园", "现代", "混搭", "美式", "北欧", "复式", "别墅"};

    private String[] liveTags = new String[]{"全部", "超搞笑", "萌妹子", "劲爆", "新生代", "好身材", "小清新", "好声音"};

    private CategoryLoader() {
    }


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CategoryLoader getInstance() {
        if (instance == null) {
            instance = new CategoryLoader();
        }
        return instance;
    }

    /**
     * Builds a new map and new lists on every call, so callers may edit what they get without
     * touching the arrays or earlier copies; HashMap gives no fixed key order.
     */
    public HashMap<String, ArrayList<String>> getCategoryMap() {
        HashMap<String, ArrayList<String>> infoMap = new HashMap<>();
        infoMap.put("图片新闻", toList(newsTags));
        infoMap.put("美女", toList(beautyTags));
        infoMap.put("搞笑", toList(funnyTags));
        infoMap.put("壁纸", toList(wallpaperTags));
        infoMap.put("明星", toList(starTags));
        infoMap.put("家居", toList(homeTags));
        infoMap.put("美女直播", toList(liveTags));
        return infoMap;
    }


    /**
     * Copies the array element by element in index order; an empty array gives an empty list.
     */
    private ArrayList<String> toList(String[] tags) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            list.add(tags[i]);
        }
        return list;
    }

    /**
     * Example: type 2001 sends tag and page to newsPics; type 3001 sends only tagCategory to
     * searchPics and ignores tag and page; 1001 or any other value sends all three to picsByTag.
     */
    public void loadByType(int type, String tagCategory, String tag, int page, DHNetImageGridViewActivity.DataCallback listener) {
        if (type == TYPE_PAGE) {
            loadPage(listener, tag, page);
        } else if (type == TYPE_ITEM) {
            loadAll(listener, tagCategory);
        } else {
            loadFiltered(listener, tagCategory, tag, page);
        }
    }

    /**
     * DetailListCallback parses the response with parseList(false, ...), the detail layout.
     */
    public void loadFiltered(final DHNetImageGridViewActivity.DataCallback listener, String categoryTag, String tag, int page) {
        DanmoApi.picsByTag(categoryTag, tag, page, new DetailListCallback(this, listener));
    }

    /**
     * ListCallback also passes false, so news pages are read with the same detail layout as
     * filtered lists.
     */
    public void loadPage(final DHNetImageGridViewActivity.DataCallback listener, String tag, int page) {
        DanmoApi.newsPics(tag, page, new ListCallback(this, listener));
    }

    /**
     * Only this path passes true to parseList, so search entries need only title, thumbUrl and
     * pic_url.
     */
    public void loadAll(final DHNetImageGridViewActivity.DataCallback listener, String tag) {
        DanmoApi.searchPics(tag, new SearchListCallback(this, listener));
    }

    // Entries may themselves be arrays of items; both forms are flattened into one list.
    ArrayList<ImageItem> parseList(boolean detailItem, String result) {
        ArrayList<ImageItem> list = new ArrayList<>();
        try {
            // A response that is not a JSON array throws here, and the method returns an empty
            // list.
            JSONArray resultArray = new JSONArray(result);
            for (int i = 0; i < resultArray.length(); i++) {
                // toString gives the entry's JSON text, so a nested array starts with '[' and an
                // object with '{'.
                String item = resultArray.get(i).toString();
                char firstChar = item.substring(0, 1).toCharArray()[0];
                // Example: [{"title":...}, [{...},{...}]] yields three items, one from the object
                // and then two from the inner array, in that order.
                if (firstChar == '[') {
                    JSONArray array = new JSONArray(item);
                    for (int j = 0; j < array.length(); j++) {
                        String itemStr = array.get(j).toString();
                        // true picks parseItem and false picks parseDetailItem; a null return for
                        // a GIF is skipped, not added.
                        ImageItem resultItem = detailItem ? parseItem(itemStr) : parseDetailItem(itemStr);
                        if (resultItem != null) {
                            list.add(resultItem);
                        }
                    }
                } else {
                    ImageItem imageItem = detailItem ? parseItem(item) : parseDetailItem(item);
                    if (imageItem != null) {
                        list.add(imageItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // GIF images are skipped (null is returned).
    private ImageItem parseItem(String item) throws JSONException {
        // getString throws JSONException when a key is absent, which ends the whole parseList pass
        // rather than skipping only this entry.
        JSONObject object = new JSONObject(item);
        ImageItem resultItem = new ImageItem();
        resultItem.setTitle(object.getString("title"));
        resultItem.setThumbUrl(object.getString("thumbUrl"));
        String picUrl = object.getString("pic_url");
        // This is a substring match anywhere in the URL, so ".gif" in a path or query also
        // excludes the entry.
        if (picUrl.contains(".gif")) {
            return null;
        } else {
            resultItem.setPicUrl(picUrl);
            return resultItem;
        }
    }

    private ImageItem parseDetailItem(String item) throws JSONException {
        JSONObject object = new JSONObject(item);
        ImageItem resultItem = new ImageItem();
        resultItem.setTitle(object.getString("title"));
        resultItem.setBigThumbUrl(object.getString("bthumbUrl"));
        String oriPicUrl = object.getString("ori_pic_url");
        // The GIF test comes before thumbUrl, pic_url and sthumbUrl are read, so a GIF entry
        // lacking those keys is dropped instead of throwing.
        if (oriPicUrl.contains(".gif")) {
            return null;
        }
        resultItem.setOriginalPicUrl(oriPicUrl);
        resultItem.setThumbUrl(object.getString("thumbUrl"));
        resultItem.setPicUrl(object.getString("pic_url"));
        resultItem.setSmallThumbUrl(object.getString("sthumbUrl"));
        return resultItem;
    }
}
