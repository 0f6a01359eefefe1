/*
 * Fixed, in-memory list of six category entries, filled once by the static initializer and held
 * twice. ITEMS keeps insertion order for list adapters, and ITEM_MAP finds an entry by its id.
 * GoodsListFragment displays ITEMS and reports the id of the clicked entry. List position and id
 * stay aligned only while entries are added in id order.
 */
package cn.fenlezo.shanjiuke.md.ui.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用来充示范例的内容
 *
 */
public class BookContent {

    /**
     * 实例内容列表
     */
    public static List<Book> ITEMS = new ArrayList<Book>();

    /**
     * 实例项目映社表
     */
    public static Map<Integer, Book> ITEM_MAP = new HashMap<Integer, BookContent.Book>();

    static {
        // Ids run from 1 to 6 in insertion order, so position p in ITEMS holds id p+1; for
        // example, position 2 is id 3. Only the titles appear in lists, because toString returns
        // the title.
        addItem(new Book(1, "全部",
                "\u6d93\ufffd\u6e70\u934f\u3129\u6f70\u9286\u4f79\u7e41\u934f\u30e7\u6b91Java\u701b\ufe3f\u7bc4\u9365\u53e5\u529f\u951b\u5c7d\u51e1\u741a\ue0a2\ue64b\u7039\u5815\u73ee\u93cd\uffe0\ufffd\u934b\u6c2d\u6680\u93c9\u6129\ufffd"));
        addItem(new Book(2, "白酒",
                "Android\u701b\ufe3f\u7bc4\u9470\u546f\u6b91\u68e3\u682d\ufffd\u9365\u53e5\u529f\u951b\u5c7d\u7236\u9a9e\u6751\u5d30\u93b9\ue1bb\u542b\u6d93\u6ebf\ufffd\u8930\u64b3\u7d8b\u9286\ufffd\u6d5c\u6c36\u2508\u95ab\ufffd\u6fb6\u0445\u7d89\u7ed4\u6a5dndroid\u95bf\ufffd\u567a\u93ba\u6395\ue511\u59d2\u6ec5\u6b91\u59d2\u6ec8\ue71a"));
        addItem(new Book(3, "红酒",
                "\u934f\u3129\u6f70\u6d60\u5b2c\u7c9bJava EE\u5bee\ufffd\u5f42\u9428\u51f7truts 2\u9286\u4e3cpring 3\u9286\u4e20ibernate 4\u5997\u55d8\u7066"));
        addItem(new Book(4, "洋酒",
                "\u934f\u3129\u6f70\u6d60\u5b2c\u7c9bJava EE\u5bee\ufffd\u5f42\u9428\u51f7truts 2\u9286\u4e3cpring 3\u9286\u4e20ibernate 4\u5997\u55d8\u7066"));
        addItem(new Book(5, "啤酒",
                "\u934f\u3129\u6f70\u6d60\u5b2c\u7c9bJava EE\u5bee\ufffd\u5f42\u9428\u51f7truts 2\u9286\u4e3cpring 3\u9286\u4e20ibernate 4\u5997\u55d8\u7066"));
        addItem(new Book(6, "预调酒",
                "\u934f\u3129\u6f70\u6d60\u5b2c\u7c9bJava EE\u5bee\ufffd\u5f42\u9428\u51f7truts 2\u9286\u4e3cpring 3\u9286\u4e20ibernate 4\u5997\u55d8\u7066"));
    }

    /**
     * Adds the item to both collections. A repeated id would replace the map entry while the list
     * kept both entries, which would break the match between position and id.
     */
    private static void addItem(Book item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * 实例
     *
     * <br>
     */
    public static class Book {
        /**
         * 项目编号
         */
        public Integer id;
        /**
         * 项目标题
         */
        public String title;
        /**
         * 项目描述
         */
        public String desc;

        public Book(Integer id, String title, String desc) {
            this.id = id;
            this.title = title;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
