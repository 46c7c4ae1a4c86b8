/*
 * Guide group type with no members of its own; all its behaviour comes from NewGuideLightGroup.
 */
package com.syritix.dianjiang.ui.newbieguide;

public class JackBagConsume2 extends NewGuideLightGroup {
}
