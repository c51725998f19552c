/*
 * Lists the animals a game can show, each with a thumbnail path; callers either look one up by an
 * integer id, which is its ordinal, or call getAll for a random set of distinct animals, each
 * doubled into a pair.
 */
package com.pelmevex.enuns;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Animal {

    CAT("thumbs/cat.png"),
    DOG("thumbs/dog.png"),
    CHICK("thumbs/chick.png"),
    CHICKEN("thumbs/chicken.png"),
    HORSE("thumbs/horse.png"),
    ROOSTER("thumbs/rooster.png"),
    MOUSE("thumbs/mouse.png"),
    PIG("thumbs/pig.png"),
    RABBIT("thumbs/rabbit.png"),

    SHEEP("thumbs/sheep.png"),
    SNAKE("thumbs/snake.png"),
    TURKEY("thumbs/turkey.png"),
    CRAB("thumbs/crab.png"),
    PELICAN("thumbs/pelican.png"),
    SEALION("thumbs/sealion.png"),
    WHALE("thumbs/whale.png"),
    DOLPHIN("thumbs/dolphin.png"),

    WALRUS("thumbs/walrus.png"),
    PANDA("thumbs/panda.png"),
    KOALA("thumbs/koala.png"),
    BEAR("thumbs/bear.png"),
    OWL("thumbs/owl.png"),
    PARROT("thumbs/parrot.png"),
    SQUIRREL("thumbs/squirrel.png"),
    BEAVER("thumbs/beaver.png"),

    FOX("thumbs/fox.png"),
    DEER("thumbs/deer.png"),
    TIGER("thumbs/tiger.png"),
    MONKEY("thumbs/monkey.png"),

    RHINOCEROS("thumbs/rhinoceros.png"),
    HYENA("thumbs/hyena.png"),
    CROCODILE("thumbs/crocodile.png"),
    LION("thumbs/lion.png"),
    ELEPHANT("thumbs/elephant.png"),
    HYPO("thumbs/hypo.png"),
    ZEBRA("thumbs/zebra.png"),
    GIRAFFE("thumbs/giraffe.png"),

    FAWN("thumbs/fawn.png"),
    BROWN_BEAR("thumbs/brownbear.png"),
    POLAR_BEAR("thumbs/polarbear.png"),
    PENGUIN("thumbs/penguin.png"),
    ELK("thumbs/elk.png"),
    WOLF("thumbs/wolf.png"),

    ARTIC_SEAL("thumbs/articseal.png"),
    CRICKET("thumbs/cricket.png"),
    SHARK("thumbs/shark.png");

    /**
     * Relative path of the thumbnail image, set once by the constructor.
     */
    String thumb;
    /**
     * Keyed by ordinal, so reordering or inserting constants changes which animal a given id
     * returns.
     */
    static SparseArray<Animal> mapAnimal = new SparseArray<Animal>();
    static {
        for(Animal animal : Animal.values()){
            mapAnimal.put(animal.ordinal(), animal);
        }
    }

    Animal (String thumb){
        this.thumb = thumb;
    }

    /**
     * Ids run from 0 to 45 in declaration order; any other id gives null, and a null Integer
     * throws NullPointerException when unboxed.
     */
    public static Animal getByIdLevel(Integer id){
        return mapAnimal.get(id);
    }

    public String getThumb(){
        return thumb;
    }

    // Picks animalQuantity / 2 random animals and adds each one twice, as a matching pair.
    public static List<Animal> getAll(int animalQuantity){
        List<Animal> list = new ArrayList<Animal>();
        // values() returns a new array on each call, so shuffling this fixed-size list view never
        // changes the enum's own order.
        List<Animal> sortedList = Arrays.asList(Animal.values());
        Collections.shuffle(sortedList);

        // Integer division drops an odd remainder: 16 yields 8 animals and a 16-entry list, 7
        // yields 3 animals and 6 entries; a half above 46 throws IndexOutOfBoundsException.
        for(Animal animal : sortedList.subList(0, animalQuantity / 2)){
            list.add(animal);
            list.add(animal);
        }
        return list;
    }
}
