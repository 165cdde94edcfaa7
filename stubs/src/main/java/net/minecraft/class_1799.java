// Stand-in for the game's item stack.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    public int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public class_1799 split(int taken) {
        // Not clamped here; the game's split takes at most the count.
        count -= taken;
        return new class_1799(item, taken);
    }

    @Override
    public String toString() {
        return item + "*" + count;
    }
}
