/*
 * Fixed integer resource IDs laid out like an Android R class: one attribute, three view tag IDs,
 * and a styleable array holding that attribute with its index constant.
 */
package com.tormelin.resource.dynamic;

public final class DynamicR {
    private DynamicR() {
    }

    public static final class attr {
        public static final int size_auto_scale = 2130969881;

        private attr() {
        }
    }

    public static final class id {
        public static final int tag_auto_size_disable = 2131364645;

        public static final int tag_auto_size_done = 2131364646;

        public static final int tag_auto_size_layout_params_done = 2131364647;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] sizeAutoScaleAttrs = new int[]{
                2130969881
        };

        /**
         * Index of size_auto_scale inside sizeAutoScaleAttrs, whose only element is that same ID.
         */
        public static final int dynamic_resource_size_auto_scale = 0;

        private styleable() {
        }
    }
}
