/*
 * Represents a named node in a graph. Each node holds a status string, a type string, a list of
 * child nodes and the ImageViews that display it. changeStatus keeps the status and the image in
 * step, while the setters change only the stored fields. Nodes built with an image apply their
 * status and any EXIT background during construction.
 */
package com.music.prodogandcattranslator;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private String name;
    private String status = "EMPTY";
    private String type = "NORMAL";

    private List<Node> nodes = new ArrayList<>();
    private ImageView image;
    private ImageView imageOfHero;

    public Node() {}

    public Node(String name) {
        this.name = name;
    }

    public Node(String name, String status, String type) {
        this.name = name;
        this.status = status;
        this.type = type;
    }

    /**
     * type is assigned before changeStatus because that method reads it. image must be non-null
     * here for the EMPTY and THEIF statuses and for the EXIT type.
     */
    public Node(String name, String status, String type, ImageView image) {
        this.name = name;
        this.status = status;
        this.type = type;
        this.image = image;
        changeStatus(status);
        setExitBackground(type);
    }

    public Node(String name, String status, String type, ImageView image, ImageView imageOfHero) {
        this.name = name;
        this.status = status;
        this.type = type;
        this.image = image;
        this.imageOfHero = imageOfHero;
        changeStatus(status);
        setExitBackground(type);
    }

    public void addChild(Node node) {
        nodes.add(node);
    }

    private void setExitBackground(String type) {
        if (type.equals("EXIT"))
            image.setBackgroundResource(R.drawable.exit);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Updates only the field; use changeStatus to refresh the image as well.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns this same list, so callers that add to it change the node's children directly.
     */
    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public ImageView getImageOfHero() {
        return imageOfHero;
    }

    public void setImageOfHero(ImageView imageOfHero) {
        this.imageOfHero = imageOfHero;
    }

    /**
     * Maps a status onto the image. EMPTY clears the image on an EXIT node and shows the default
     * cell otherwise. THEIF shows the default cell on any type. COP clears an EXIT node's image
     * but leaves other images untouched. Any other string changes neither status nor image.
     */
    public void changeStatus(String status) {
        switch (status) {
            case "EMPTY":
                if (type.equals("EXIT")) {
                    image.setImageResource(0);
                    this.status = "EMPTY";
                } else {
                    image.setImageResource(R.drawable.ic_c_def);
                    this.status = "EMPTY";
                }
                break;
            case "THEIF":
                image.setImageResource(R.drawable.ic_c_def);
                this.status = "THEIF";
                break;
            case "COP":
                if (type.equals("EXIT")) {
                    image.setImageResource(0);
                    this.status = "COP";
                } else {
                    this.status = "COP";
                }
                break;
            default:
                break;
        }
    }
}
