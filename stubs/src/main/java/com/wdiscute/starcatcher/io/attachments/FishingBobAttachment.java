// Stand-in for Starcatcher's FishingBobAttachment: the UUID of the bob a player has out, "" for none.
package com.wdiscute.starcatcher.io.attachments;

public record FishingBobAttachment(String uuid) {
}
