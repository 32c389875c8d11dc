/*
 * Public options type that can only be made through its builder, which inherits its setters from
 * the base builder.
 */
package com.jallador.sdk;

public class SdkOptions extends SdkOptionsBase
{
    public static class SdkOptionsBuilder extends SdkOptionsBaseBuilder<SdkOptionsBuilder>
    {
        public SdkOptions build() {
            return new SdkOptions(this);
        }
    }


    private SdkOptions(SdkOptionsBuilder builder) {
        super(builder);
    }
}
