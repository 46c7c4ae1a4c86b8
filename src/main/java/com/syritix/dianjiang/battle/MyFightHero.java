package com.syritix.dianjiang.battle;

/**
 * One hero of a side of a fight (see MyFightTeam).
 */
public class MyFightHero {
}
