// Stand-in for Minecraft's MutableComponent: text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130938_(UnaryOperator<Style> styler) {
        this.style = styler.apply(style);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @Override
    public Style getStyle() { return style; }
}
