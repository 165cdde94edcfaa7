// Stand-in for the game's item.
package net.minecraft;

public class class_1792 {
    public class_6880<class_1792> method_40131() {
        return class_7923.field_41178.entry(class_7923.field_41178.method_10221(this));
    }

    @Override
    public String toString() {
        // Gives the full id here; the game's item prints only its path.
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }
}
