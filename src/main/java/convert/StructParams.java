/*
 * Fills a String-keyed MapParams from a Struct and replaces all earlier contents each time
 * fromStruct is called.
 */
package convert;

import androidx.annotation.Nullable;

import com.explorestack.protobuf.Struct;

public class StructParams extends MapParams<String> {
    public StructParams() {
        super();
    }

    public void fromStruct(@Nullable Struct struct) {
        replaceAll(io.bidmachine.utils.f_2.u(struct));
    }
}
