// Stand-in for Epic Fight's ServerPlayerPatch: a server player's Epic Fight side, its skills.
package yesman.epicfight.world.capabilities.entitypatch.player;

import yesman.epicfight.world.capabilities.skill.PlayerSkills;

public class ServerPlayerPatch {
    private final PlayerSkills skills = new PlayerSkills();

    public PlayerSkills getPlayerSkills() { return skills; }
}
