#version 150

// A memory: the frame faded and mostly drained of its colour.
uniform sampler2D Sampler0;
uniform vec4 ColorModulator;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 color = texture(Sampler0, texCoord0);
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 faded = mix(vec3(grey), color.rgb, 0.25) * 0.85 + 0.08;
    fragColor = vec4(faded, color.a) * ColorModulator;
}
