/*
 * Names sound assets as ogg paths: the first five constants are background tracks under
 * audio/level, the rest are effect clips under audio/fx, and getAudio returns the stored path.
 */
package com.pelmevex.enuns;

public enum Audio {

    /**
     * Level tracks are named after habitats rather than animals, so none of them has a matching
     * Animal constant.
     */
    FARM("audio/level/farm.ogg"), SEA("audio/level/sea.ogg"),
    JUNGLE("audio/level/jungle.ogg"), SAVANNAH("audio/level/savannah.ogg"),
    NORTH_POLE("audio/level/north_pole.ogg"),

    CAT("audio/fx/cat.ogg"), DOG("audio/fx/dog.ogg"), CHICK("audio/fx/chick.ogg"),
    CHICKEN("audio/fx/chicken.ogg"), HORSE("audio/fx/horse.ogg"), ROOSTER("audio/fx/rooster.ogg"),
    MOUSE("audio/fx/mouse.ogg"), PIG("audio/fx/pig.ogg"), RABBIT("audio/fx/rabbit.ogg"),

    SHEEP("audio/fx/sheep.ogg"), SNAKE("audio/fx/snake.ogg"), TURKEY("audio/fx/turkey.ogg"),
    /**
     * Effect names overlap Animal's but not exactly: CONCH, LOBSTER, TURTLE and GOAT exist only
     * here, CRICKET only in Animal, and the order differs, so CAT is ordinal 0 in Animal but 5
     * here.
     */
    CONCH("audio/fx/conch.ogg"), CRAB("audio/fx/crab.ogg"), LOBSTER("audio/fx/lobster.ogg"),
    PELICAN("audio/fx/pelican.ogg"), SEALION("audio/fx/sealion.ogg"), SHARK("audio/fx/shark.ogg"),
    TURTLE("audio/fx/turtle.ogg"), WHALE("audio/fx/whale.ogg"),

    MONKEY("audio/fx/monkey.ogg"), DEER("audio/fx/deer.ogg"),
    LION("audio/fx/lion.ogg"), ELEPHANT("audio/fx/elephant.ogg"),
    OWL("audio/fx/owl.ogg"), PARROT("audio/fx/parrot.ogg"),
    /**
     * The HYPO file is spelled hyppo.ogg, so this path cannot be built from the constant's name.
     */
    ZEBRA("audio/fx/zebra.ogg"), HYPO("audio/fx/hyppo.ogg"),
    GIRAFFE("audio/fx/giraffe.ogg"), SQUIRREL("audio/fx/squirrel.ogg"),
    FOX("audio/fx/fox.ogg"), FAWN("audio/fx/fawn.ogg"),

    ARTIC_SEAL("audio/fx/artic_seal.ogg"), BEAVER("audio/fx/beaver.ogg"),
    DOLPHIN("audio/fx/dolphin.ogg"), BEAR("audio/fx/bear.ogg"),
    BROWN_BEAR("audio/fx/brown_bear.ogg"), GOAT("audio/fx/goat.ogg"),
    KOALA("audio/fx/koala.ogg"), PANDA("audio/fx/panda.ogg"),
    HYENA("audio/fx/hyena.ogg"), PENGUIN("audio/fx/penguin.ogg"),
    POLAR_BEAR("audio/fx/polar_bear.ogg"), WOLF("audio/fx/wolf.ogg"),

    ELK("audio/fx/elk.ogg"), RHINOCEROS("audio/fx/rhinoceros.ogg"),
    WALRUS("audio/fx/walrus.ogg"), TIGER("audio/fx/tiger.ogg"),
    CROCODILE("audio/fx/crocodile.ogg");

    String audio;

    Audio(String audio) {
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }
}
